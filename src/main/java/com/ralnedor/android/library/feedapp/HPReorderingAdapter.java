/*
 * Wraps a list adapter so each row gets a favourite toggle on the left and a drag handle on the
 * right, and lets the user reorder rows by dragging the handle. Pressing a handle records the row,
 * shows a floating copy titled with the entry and hides the real row. The list's touch listener
 * then moves that copy and calls moveTo, which swaps the entry one step each time the finger
 * passes half a row. Near the list edges it instead calls scroll, which shifts the entry by one
 * after a short delay. Checking a favourite moves that entry up to just after the leading run of
 * favourites, and every swap goes through the delegate cast to Reorderable.
 */
package com.ralnedor.android.library.feedapp;

import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.commonsware.cwac.reorder.AdapterWrapper;
import com.commonsware.cwac.reorder.Reorderable;
import com.ralnedor.android.library.R;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.feedapp.HPMenuCustomizerActivity.MenuEntry;

import java.util.Timer;
import java.util.TimerTask;

class HPReorderingAdapter extends AdapterWrapper {

	/**
	 * Pixel offset between the touch point and the top of the floating copy; it also sets how
	 * close to the top a touch must be to start an upward scroll.
	 */
	private static int VERTICAL_SHIFT = 50;
	  
	private Context ctxt=null;
	private LinearLayout mainLayout=null;
	/**
	 * Height, list index and top of the row being dragged; currentPosition is advanced by one row
	 * height per swap, so moveTo measures the finger from the row's new slot.
	 */
	private int currentHight;
	private int currentIndex;
	private float currentPosition;
	private HPMenuCustomizerActivity activity = null;
	private ListView listView = null;
	/**
	 * The hidden wrapper row of the dragged entry; updateRow reassigns it when the list recycles
	 * that row.
	 */
	private View currentVretical = null;
	/**
	 * Floating copy drawn over the list; it is positioned by scrolling its content rather than by
	 * moving the view itself.
	 */
	private View flyingView;
	private float touchY;
	/**
	 * False from a handle press until the finger lifts; the list's touch listener only acts while
	 * this is false.
	 */
	private boolean listViewCanScroll = true;
	/**
	 * Pending edge scroll; any value but SCROLL_NONE stops scroll from scheduling another until
	 * updatePosition resets it.
	 */
	private int scrollDirection = 0;
	public static final int SCROLL_UP = -1;
	public static final int SCROLL_DOWN = 1;
	public static final int SCROLL_NONE = 0;
	/**
	 * Created with the adapter, so the timer thread's posts run updatePosition back on the thread
	 * that built the adapter, where list and adapter changes belong.
	 */
	final Handler initHandler = new Handler();
	final Runnable initRunnable = new Runnable() {
        public void run() {
        	updatePosition();
        }
    };
    private int listButtonId;
    private int favButtonId;
	  
	/**
	 * Finds the floating cell inside the activity's customizer layout and installs the list's
	 * drag-tracking touch listener.
	 */
	@SuppressWarnings("deprecation")
	public HPReorderingAdapter(HPMenuCustomizerActivity activity, ListAdapter delegate, int listButtonId, int favButtonId) {
		super(delegate);
		
	    this.ctxt=activity;
	    this.listButtonId = listButtonId;
	    this.favButtonId = favButtonId;
	    this.activity = activity;
	    	    
		mainLayout=(LinearLayout)activity.findViewById(R.id.menu_customizer_layout);
        
    	flyingView = (View)mainLayout.findViewById(R.id.flying_cell_layout);
    	
  	    listView = activity.getListView(); 
    	listView.setOnTouchListener(new View.OnTouchListener() {
    	    public boolean onTouch(View v, MotionEvent event) {
    	    	
    	    	boolean isDone = false;
    	    	// while a row is being dragged, the list consumes the touch events itself
    	    	if (listViewCanScroll == false) {
			    	switch (event.getAction()) {
			            // A new press while the flag is still false only clears it and lets the
			            // list handle the event normally.
			            case MotionEvent.ACTION_DOWN:
			            	listViewCanScroll = true;
			            	return isDone;
			            //reinstate everything when the user stops dragging.
			            case MotionEvent.ACTION_UP:
			            	flyingView.setVisibility(View.INVISIBLE); 
			            	currentVretical.setVisibility(View.VISIBLE);
			            	listViewCanScroll = true;
			                break;
			            case MotionEvent.ACTION_MOVE:
			            	touchY = event.getY();
			            	// Edge scrolling is skipped for the first and last entries, which only
			            	// follow the finger.
			            	if (currentIndex != 0 && currentIndex != getCount() - 1) {
				            	// Example: with a 100 px row on an 800 px display, y below 50
				            	// scrolls up, y above 700 scrolls down, and anything between
				            	// drags.
				            	int topLine = currentHight - VERTICAL_SHIFT;
				            	int bottomLine = getDisplayHeight() - currentHight;
				            	if (touchY < topLine) {
				            		scroll(SCROLL_UP);
				            	} else if ( touchY > bottomLine) {
				            		scroll(SCROLL_DOWN);
				            	} else {
					            	// Scrolling the content by -(y - 50) draws the copy 50 px
					            	// above the finger.
					            	flyingView.scrollTo(0, (int) (-event.getY() + VERTICAL_SHIFT));
					            	moveTo(event.getY()); 
				            	}
			            	} else {
    	            		flyingView.scrollTo(0, (int) (-event.getY() + VERTICAL_SHIFT));
    	            		moveTo(event.getY()); 
    	            	}
    	            	// Move events are consumed so the list does not scroll under the drag.
    	            	return true;
			            default:
			                break;
			    	}
			    	// Release and all other events are consumed too while dragging.
			    	isDone = true;
    	    	}
    			return isDone;
    	    }
    	});
	}
	
	/**
	 * Height of the default display in pixels, used as the bottom edge for downward scrolling.
	 */
	@SuppressWarnings("deprecation")
	public int getDisplayHeight() {
		
		WindowManager wm = activity.getWindowManager();
		Display display  = wm.getDefaultDisplay();  
		int height = display.getHeight();
		return height;		
	}
  
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		View result;
	    
	    // Rows from a delegate that is not Reorderable are passed through unwrapped.
	    if (isReorderable()) {
	      if (convertView == null) {
	        result = wrapRow(super.getView(position,
			 	null, parent), position);
	      }
	      else {
	        // Child 1 is the original row, between the favourite toggle and the handle that
	        // wrapRow adds.
	        View guts=((ViewGroup)convertView).getChildAt(1);
	        View newGuts=super.getView(position, guts, parent);
	        
	        // If the delegate built a fresh view the old wrapper is not reused and a new one is
	        // made; otherwise only tags and states are refreshed.
	        if (newGuts != guts) {
	          result=wrapRow(newGuts, position);
	        }
	        else {
	          result=updateRow((ViewGroup)convertView, position);
	        }
	      }
	    }
	    else {
	      result=super.getView(position, convertView, parent);
	    }
	    
		return(result);
	}
  
	/**
	 * Fixed view ids let updateRow find the two buttons inside a recycled wrapper.
	 */
	private static int BUTTON_ID = 1337;
	private static int FAV_BUTTON_ID = 1338;
	
	private View wrapRow(final View guts, final int position) {
		
		LinearLayout rowWithButton=new LinearLayout(ctxt);
	    ImageButton button=new ImageButton(ctxt);
	    
	    rowWithButton.setOrientation(LinearLayout.HORIZONTAL);
	    // The wrapper takes over the original row's layout slot in the list, and the row itself
	    // then gets the width left between the buttons by weight.
	    rowWithButton.setLayoutParams(guts.getLayoutParams());

	    guts.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
	    
	    LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(48, 48);
	    lp.gravity = Gravity.CENTER_VERTICAL;
	    lp.setMargins(0, 0, 10, 0);
	    button.setId(BUTTON_ID);
	    button.setImageResource(listButtonId);
	    button.setLayoutParams(lp);
	    // The tag carries the list index that the touch handler reads; updateRow rewrites it when
	    // the row is recycled.
	    button.setTag(position);
	    
	    button.setOnTouchListener(new View.OnTouchListener() {
	    	@Override
	    	public boolean onTouch(View v, MotionEvent event) {
	    		switch (event.getAction()) {
		            
		            case MotionEvent.ACTION_DOWN:
		            	// The handle's parent is the wrapper row, which is hidden while the
		            	// floating copy stands in for it.
		            	currentVretical = (View)(v.getParent());
		            	currentIndex = (Integer)v.getTag();
		            	currentHight = currentVretical.getMeasuredHeight();
		            	currentPosition = currentVretical.getTop();
		            	flyingView.setVisibility(View.VISIBLE);
		            	// Lines the floating copy up with the row's current top before any move.
		            	flyingView.scrollTo(0, (int) -currentPosition);
		            	
		            	View rl = mainLayout.findViewById(R.id.vertical_name);
		            	MenuEntry entry = (MenuEntry)getItem(currentIndex);
		            	((TextView)rl).setText(entry.title);
		            	currentVretical.setVisibility(View.INVISIBLE);
		            	listViewCanScroll = false;
		            	break;
		            case MotionEvent.ACTION_UP:
		            	flyingView.setVisibility(View.INVISIBLE); 
		            	currentVretical.setVisibility(View.VISIBLE);
		            	listViewCanScroll = true;
		                break;
		            default:
		                break;
		    	}
	    		return false;
	    	}
	    });
	    
	    LinearLayout.LayoutParams lp2= new LinearLayout.LayoutParams(64, 64);
	    lp2.gravity = Gravity.CENTER_VERTICAL;
	    lp2.setMargins(10, 0, 0, 0);
	    
	    final ToggleButton favBtn = new ToggleButton(ctxt);
	    favBtn.setId(FAV_BUTTON_ID);
	    favBtn.setBackgroundResource(favButtonId);
	    favBtn.setTextOn("");
	    favBtn.setTextOff("");
	    favBtn.setText("");
	    favBtn.setLayoutParams(lp2);
	    favBtn.setTag(position);
	    MenuEntry entry = (MenuEntry)getItem(position);
	    favBtn.setChecked(entry.isFavourite);
	    
	    favBtn.setOnClickListener( new View.OnClickListener() {
	         @Override
	            public void onClick(View v) {
	            	
	        	final int selectedIndex = (Integer)v.getTag();
	            if (favBtn.isChecked() == true) {
	            	// Finds the first non-favourite entry; the selected entry is not marked yet,
	            	// so favIndex is at most selectedIndex. Example: with entries 0 and 1
	            	// favourites, checking entry 5 gives favIndex 2 and moves entry 5 to index 2.
	            	int i = 0;
	            	for (i=0; i < getCount(); i++) {
	            		MenuEntry entry = (MenuEntry)getItem(i);
	            		if (entry.isFavourite == false) break;
	            	}
	            	final int favIndex = i;
	      	        MenuEntry entry = (MenuEntry)getItem(selectedIndex);
	      	        entry.isFavourite = favBtn.isChecked();
	            	// Only entries below the favourite run move, and the move waits for the exit
	            	// animation, using the platform long animation time.
	            	if (favIndex < selectedIndex) {
	            		Common.runAnimation(guts, R.anim.status_bar_exit);
	            		new Handler().postDelayed(new Runnable() {
		            		   public void run() {
		            			   ((Reorderable)delegate).moveTo(selectedIndex, favIndex);
		            		   }
	            		}, activity.getResources().getInteger(android.R.integer.config_longAnimTime));
	            	}
	            } else {
	      	        // Unchecking only clears the flag; the entry stays where it is.
	      	        MenuEntry entry = (MenuEntry)getItem(selectedIndex);
	      	        entry.isFavourite = favBtn.isChecked();
	            }            	
	         }
	    });

	    // The child order favourite, row, handle is what getView's getChildAt(1) relies on.
	    rowWithButton.addView(favBtn);
	    rowWithButton.addView(guts);
	    rowWithButton.addView(button);
	    
	    return(rowWithButton);
	}
	
	/**
	 * Starts at most one edge scroll at a time: later calls are ignored until updatePosition
	 * clears scrollDirection.
	 */
	public void scroll(int direction) {
		if (scrollDirection == SCROLL_NONE) {
            View onScreenView = listView.getChildAt(0);              
            int firstCellPosition = onScreenView.getTop();
            // When the first visible row is partly scrolled off, its top is negative, so
            // subtracting it moves currentPosition down by that offset.
            if (firstCellPosition != 0) {
    			currentPosition = currentPosition - firstCellPosition;
            }
            
            scrollDirection = direction;
			int delay = 100; // milliseconds
		    
			// Each call creates a new Timer whose task only posts to initHandler after 100 ms.
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
	            public void run() {
	                initHandler.post(initRunnable);
	            }
	        };
			timer.schedule(task, delay);	
		}
	}
	
    /**
     * Swaps the dragged entry one step in the scroll direction and shifts the selection from the
     * first visible position by one so the list follows; at either end of the list nothing moves.
     */
    public void updatePosition() {
        if (scrollDirection == SCROLL_DOWN) {
            if (currentIndex < getCount() - 1) {
    			((Reorderable)delegate).moveTo(currentIndex, currentIndex + 1);
    			currentIndex++;
    			int position = listView.getFirstVisiblePosition();
    			listView.setSelection(position+1);
            }
        } else if (scrollDirection == SCROLL_UP) {
            if (currentIndex > 0) {
    			((Reorderable)delegate).moveTo(currentIndex, currentIndex - 1);
    			currentIndex--;
    			
    			int position = listView.getFirstVisiblePosition();
    			listView.setSelection(position-1);
            }
        }
        // Cleared in every case so the next edge touch can schedule another scroll.
        scrollDirection = SCROLL_NONE;
    }
        

	/**
	 * Swaps the dragged entry with a neighbour once the finger, less VERTICAL_SHIFT, is half a row
	 * from the row's top. Example: row height 100, currentPosition 200 and y 310 give 60, at least
	 * 50, so the entry moves down and currentPosition becomes 300; y 190 gives -60 and moves it
	 * up.
	 */
	public void moveTo(float position) {
		float actualPosition = position - currentPosition - VERTICAL_SHIFT;
		if (actualPosition >= currentHight/2 && currentIndex < this.getCount() - 1) {
			((Reorderable)delegate).moveTo(currentIndex, currentIndex + 1);
			currentIndex++;
			currentPosition = currentPosition + currentHight;
		} else if(actualPosition <= -currentHight/2 && currentIndex > 0) {
			((Reorderable)delegate).moveTo(currentIndex, currentIndex - 1);
			currentIndex--;
			currentPosition = currentPosition - currentHight;
		}
	}

	/**
	 * Refreshes a recycled wrapper: during a drag the row at the dragged index stays hidden and
	 * becomes the new currentVretical, other rows are made visible, and tags and favourite state
	 * follow the new position.
	 */
	private View updateRow(ViewGroup parent, int position) {
     	View button=parent.findViewById(BUTTON_ID);
    	ToggleButton favBtn = (ToggleButton)parent.findViewById(FAV_BUTTON_ID);
	    View littleLayout = (View)button.getParent();
	    if (position != currentIndex)
	    	littleLayout.setVisibility(View.VISIBLE);
	    else if (listViewCanScroll == false && position == currentIndex ) {
	    	littleLayout.setVisibility(View.INVISIBLE); 
	    	currentVretical = (View)littleLayout;
	    	
	    }
	    	
	    button.setTag(position);
	    favBtn.setTag(position);
	    MenuEntry entry = (MenuEntry)getItem(position);
	    favBtn.setChecked(entry.isFavourite);
	    
	    return(parent);
	}
  
	private boolean isReorderable() {
		return(delegate instanceof Reorderable);
	}
}
