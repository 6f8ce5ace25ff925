/*
 * Renders splash text rows either through the RecyclerView adapter path or by inflating every row
 * directly into a plain ViewGroup through populateViewGroup. When built with top set, the first
 * row uses a font-fit layout and the rest use a fixed-size layout; otherwise every row uses the
 * fixed-size layout. Bound models are SplashTextViewModel instances whose title, color and size
 * feed the data bindings.
 */
package com.ralnedor.android.sections.home.splash;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.BaseRecyclerViewAdapter;
import com.ralnedor.android.base.widget.BaseViewHolder;
import com.ralnedor.android.databinding.ListItemSplashTextBinding;
import com.ralnedor.android.databinding.ListItemSplashTextFontFitBinding;

public class SplashTitleAdapter extends BaseRecyclerViewAdapter {

    private boolean top = false;

    public int type = Type.UNSET;

    public SplashTitleAdapter(boolean top) {
        this.top = top;
    }

    /**
     * Clears the group and builds one view per item with no recycling, so calling it again
     * rebuilds every row.
     */
    public final void populateViewGroup(ViewGroup viewGroup) {
        viewGroup.removeAllViews();
        int itemCount = getItemCount();
        for (int position = 0; position < itemCount; position++) {
            final int viewType = getItemViewType(position);
            BaseViewHolder viewHolder = (BaseViewHolder) createViewHolder(viewGroup, viewType);
            // The holder is stored as the view's default tag so the click handler can hand it back
            // to the listener.
            viewHolder.itemView.setTag(viewHolder);
            View cartCellView = viewHolder.itemView;
            cartCellView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The position comes from the R.id.tag_position tag, read at click time, so
                    // the view needs that tag by then. onItemClickListener is also read on each
                    // click, so a listener set after populateViewGroup still receives clicks.
                    int adapterPosition = (int) v.getTag(R.id.tag_position);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(SplashTitleAdapter.this, adapterPosition, getItem(adapterPosition), (BaseViewHolder) v.getTag());
                    }
                }
            });
            viewGroup.addView(cartCellView);
            // The view is added to the group before it is bound, and binding uses the loop
            // position.
            bindViewHolder(viewHolder, position);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        FZLog.d(SplashTitleAdapter.class.getSimpleName(), "getItemViewType(): " + position);
        // For a top adapter, position 0 gives type 0 and position 2 gives type 1. For an adapter
        // built with top false, every position gives type 1.
        if (top && 0 == position) {
            return 0;
        } else {
            return 1;
        }
    }


    @Override
    protected final BaseViewHolder<ViewDataBinding> onCreateItemViewHolder(final ViewGroup parent) {
        return null;
    }

    @Override
    public final BaseViewHolder<ViewDataBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        FZLog.d(SplashTitleAdapter.class.getSimpleName(), "onCreateItemViewHolder() - ViewType: " + viewType);
        BaseViewHolder baseViewHolder = null;
        // View types other than 0 and 1 leave the holder null.
        switch (viewType) {
            case 0:
                baseViewHolder = new BaseViewHolder<>(inflateView(parent, R.layout.list_item_splash_text_font_fit));
                break;
            case 1:
                baseViewHolder = new BaseViewHolder<>(inflateView(parent, R.layout.list_item_splash_text));
                break;
        }
        return baseViewHolder;
    }

    @Override
    protected final void onBindViewHolder(final BaseViewHolder holder, final Object model, final int position) {
        final SplashTextViewModel splashTextViewModel = (SplashTextViewModel) model;

        // The fixed-size layout takes the view model's position-based textSize. The font-fit
        // layout gets setTextSize with no argument, so the computed size never reaches the first
        // row of a top adapter.
        if (holder.binding instanceof ListItemSplashTextBinding) {
            ((ListItemSplashTextBinding) holder.binding).setTextSize(splashTextViewModel.textSize);
            ((ListItemSplashTextBinding) holder.binding).setTitle(splashTextViewModel.title);
            ((ListItemSplashTextBinding) holder.binding).setColor(splashTextViewModel.textColor);
        } else {
            if (holder.binding instanceof ListItemSplashTextFontFitBinding) {
                ((ListItemSplashTextFontFitBinding) holder.binding).setTextSize();
                ((ListItemSplashTextFontFitBinding) holder.binding).setTitle(splashTextViewModel.title);
                ((ListItemSplashTextFontFitBinding) holder.binding).setColor(splashTextViewModel.textColor);
            }
        }
    }


    /**
     * Integer constants for the public type field, which starts as UNSET.
     */
    public static final class Type {
        protected Type() {
        }

        public static final int TOP = 1;
        public static final int BOTTOM = 2;
        public static final int UNSET = 3;
    }
}
