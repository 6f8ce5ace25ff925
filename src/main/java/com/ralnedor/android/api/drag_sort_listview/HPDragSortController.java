/*
 * Drives a DragSortListView over a caller-supplied list of items. The constructor builds click,
 * long-click, drop and remove listeners; setupListeners attaches them, with this controller as
 * touch handler and float-view manager, and removeListeners detaches them. Drops and removals edit
 * the list in place, report to the optional OnItemTouchListener and then refresh the adapter. Long
 * clicks toggle drag handles through HideableDragHandleAdapter when the adapter implements it.
 * Rows holding a front-page Section get no floating view; other floating rows are tinted, grow as
 * the finger moves right, and are held below the first row while it is on screen.
 */
package com.ralnedor.android.api.drag_sort_listview;

import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ralnedor.android.api.v1_1.models.Section;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public class HPDragSortController<T> extends DragSortController
{

    /**
     * ARGB colour parsed once and painted by setBackgroundColor onto each floating drag view.
     */
    public static final int BLUE = Color.parseColor("#8032B4E5");

    /**
     * Single view reused across drags when the adapter can rebind it, and replaced on every drag
     * otherwise.
     */
    private View flyingView;

    private final int dragHandleId;
    private final DragSortListView dragSortListView;
    private final BaseAdapter adapter;

    //HUFFDRAG: Huffington Specific objects
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;
    private DragSortListView.DropListener dropListener;
    private DragSortListView.RemoveListener removeListener;
    private OnItemTouchListener<T> onSectionTouchListener;
    private ArrayList<T> sections;

    private boolean dragHandlesHideable = true;
    /**
     * Flipped by each long click, even when the adapter cannot actually hide or show handles.
     */
    private boolean dragHandlesShowing = true;

    /**
     * Height of the first float view measured; it is the base for width-driven growth. It stays -1
     * until measured and is not reset between drags.
     */
    private int origHeight = -1;
    /**
     * Position of the last row turned into a float view, checked by onDragFloatView.
     */
    private int mPos;
    
    public HPDragSortController(final DragSortListView dragSortListView, final BaseAdapter adapter, final ArrayList<T> sections, final int dragHandleId)
    {
        // The remove mode passed here is replaced by setRemoveMode(1) below.
        super(dragSortListView, dragHandleId, 1, 0);
        
        this.dragHandleId = dragHandleId;
        this.dragSortListView = dragSortListView;
        this.adapter = adapter;
        this.sections = sections;
        
        setSortEnabled(true);
        setRemoveEnabled(true);
        setRemoveMode(1);
        
        // Listeners are only built here; setupListeners must be called to attach them to the list.
        this.initListeners();
    }
    
    private void initListeners(){
        //HUFFDRAG: Listeners for item click
        onItemClickListener = new AdapterView.OnItemClickListener ()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes sections directly, so the list must line up with the
                // adapter's rows.
                final T section = sections.get(position);
                if (onSectionTouchListener != null)
                {
                    onSectionTouchListener.onSelected(section, position);
                }
            }
        };
        
        //HUFFDRAG: Support toggle of drag handles
        onItemLongClickListener = new AdapterView.OnItemLongClickListener ()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                dragHandlesShowing = !dragHandlesShowing;
                if (dragHandlesShowing)
                {
                    showDragHandles(view);
                }
                else
                {
                    hideDragHandles(view);
                }
                
                // Returning true consumes the long click, so onItemClick does not also fire.
                return true;
            }
        };
        
        //HUFFDRAG: Remove/Drop listeners, updates data and notify callbacks
        removeListener = new DragSortListView.RemoveListener ()
        {
            @Override
            public void remove(int which)
            {
                final T section = sections.get(which);
                // Removal goes by equality, not index; with duplicates the first equal element is
                // removed.
                sections.remove(section);
                if (onSectionTouchListener != null)
                {
                    // Reports the item and its old index, passing false as the succeeded flag.
                    onSectionTouchListener.onRemoved(section, which, false);
                }
                // The refresh follows the list edit, so the adapter redraws from the updated data.
                HPDragSortController.this.adapter.notifyDataSetChanged();
            }
        };
        //HUFFDRAG: drop item
        dropListener = new DragSortListView.DropListener ()
        {
            @Override
            public void drop(int from, int to)
            {
                // Example: [A,B,C] with from 0 and to 2 becomes [B,C], then [B,C,A]; to applies
                // after the removal has shifted later items down.
                final T section = sections.remove(from);
                sections.add(to, section);
                if (onSectionTouchListener != null)
                {
                    onSectionTouchListener.onAdded(section, to, false);
                }
                
                HPDragSortController.this.adapter.notifyDataSetChanged();
            }
        };
    }
    
    /*
     * Attaches the listeners and this controller to the list
     */
    public void setupListeners()
    {
        dragSortListView.setOnItemClickListener(this.onItemClickListener);
        dragSortListView.setOnItemLongClickListener(this.onItemLongClickListener);
        dragSortListView.setDragEnabled(true);
        // The controller handles touches to start drags and also supplies the floating view.
        dragSortListView.setOnTouchListener(this);
        dragSortListView.setFloatViewManager(this);
        dragSortListView.setDropListener(dropListener);
        dragSortListView.setRemoveListener(removeListener);
    }
    
    /**
     * Undoes setupListeners, clearing each listener it set and disabling drag.
     */
    public void removeListeners()
    {
        dragSortListView.setOnItemClickListener(null);
        dragSortListView.setOnItemLongClickListener(null);
        dragSortListView.setDragEnabled(false);
        dragSortListView.setOnTouchListener(null);
        dragSortListView .setFloatViewManager(null);
        dragSortListView.setDropListener(null);
        dragSortListView.setRemoveListener(null);
    }
    
    /*
     * Sets the callback for select, remove and drop events
     */
    public void setOnSectionTouchListener(final OnItemTouchListener<T> onSectionTouchListener)
    {
        this.onSectionTouchListener = onSectionTouchListener;
    }
    
    /*
     * Hide or show drag handles, if enabled
     */
    public void setHideDragHandleEnabled(final boolean dragHandlesHideable)
    {
        // Attaches or detaches the long-click toggle immediately, whether or not setupListeners
        // has run.
        this.dragHandlesHideable = dragHandlesHideable;
        if (dragHandlesHideable)
        {
            dragSortListView.setOnItemLongClickListener(onItemLongClickListener);
        }
        else
        {
            dragSortListView.setOnItemLongClickListener(null);
        }
    }
    
    public void setSections(final ArrayList<T> sections)
    {
        // Swaps the list that the listeners and isValidPos read; the adapter is not refreshed
        // here.
        this.sections = sections;
    }
    
    private void hideDragHandles(final View clickedView)
    {
        if (adapter instanceof HideableDragHandleAdapter)
        {
            // Dragging is switched off along with the handles, so a hidden handle cannot start a
            // drag.
            dragSortListView.setDragEnabled(false);
            ((HideableDragHandleAdapter)adapter).hideDragHandles();
        }
    }

    private void showDragHandles(final View clickedView)
    {
        if (adapter instanceof HideableDragHandleAdapter)
        {
            dragSortListView.setDragEnabled(true);
            ((HideableDragHandleAdapter)adapter).showDragHandles();
        }
    }

    @Override
    public int startDragPosition(final MotionEvent ev)
    {
        // Removal is re-enabled at the start of every drag, before the superclass picks the
        // position.
        this.setRemoveEnabled(true);
        return super.startDragPosition(ev);
    }

    @Override
    public void onDragFloatView (final View floatView, final Point floatPoint, final Point touchPoint)
    {
        final int first = dragSortListView.getFirstVisiblePosition();
        final int lvDivHeight = dragSortListView.getDividerHeight();

        if (origHeight == -1)
        {
            origHeight = floatView.getHeight();
        }

        // Index 0 - first is 0 only when the list is scrolled to the top. At any other scroll
        // position it is negative, getChildAt returns null and the clamp below is skipped.
        final View div = dragSortListView.getChildAt(0 - first);

        if (touchPoint.x > dragSortListView.getWidth() / 2)
        {
            // Example: width 1000 and touch x 900 give (900 - 500) / 200 = 2, doubling the height.
            // At x 600 the scale is 0.5 and max keeps the original height. Width / 5 is integer
            // division.
            float scale = touchPoint.x - (dragSortListView.getWidth() / 2);
            scale /= dragSortListView.getWidth() / 5;
            final ViewGroup.LayoutParams lp = floatView.getLayoutParams();
            lp.height = Math.max(origHeight, (int) (origHeight * scale));
            Log.d("mobeta", "setting height " + lp.height);
            floatView.setLayoutParams(lp);
        }

        if (div != null)
        {
            if (isValidPos(mPos))
            {
                // Keeps the float view's top at or below the first row's bottom plus the divider,
                // so it cannot move above row 0.
                final int limit = div.getBottom() + lvDivHeight;
                if (floatPoint.y < limit)
                {
                    floatPoint.y = limit;
                }
            }
        }
    }

    private View getFlyingView (final int position)
    {
        if (adapter instanceof HideableDragHandleAdapter)
        {
            if (flyingView == null)
            {
                // The first use inflates a view with no parent; later drags reuse it and only
                // rebind the data.
                flyingView = adapter.getView(position, null, null);
            }
            else
            {
                ((HideableDragHandleAdapter)adapter).bindView(position, flyingView);
            }
        }
        else
        {
            // Adapters without bindView build a fresh view for every drag.
            flyingView = adapter.getView(position, null, null);
        }

        setBackgroundColor(flyingView);
        return flyingView;
    }
    
    public void setBackgroundColor(final View flyingView)
    {
      flyingView.setBackgroundColor(BLUE);
    }

    @Override
    public View onCreateFloatView (final int position)
    {
        final View flyingView;
        
        if (isValidPos(position))
        {
            // Recorded only for valid positions, so mPos holds the last draggable row.
            mPos = position;
            flyingView = getFlyingView(position);
        }
        else
        {
            // Null means no float view is made for a front-page Section row.
            flyingView = null;
        }
        
        return flyingView;
    }
    
    protected boolean isValidPos(final int position)
    {
        final T section = sections.get(position);
        // Any item that is not a Section is valid; a Section is valid only when isFrontPage() is
        // false. Positions outside sections throw IndexOutOfBoundsException.
        return !(section instanceof Section) || !((Section) section).isFrontPage();
    }

    /**
     * Leaves the float view intact, so getFlyingView can rebind the same instance on the next
     * drag.
     */
    @Override
    public void onDestroyFloatView(View floatView)
    {
        // do nothing
    }
}
