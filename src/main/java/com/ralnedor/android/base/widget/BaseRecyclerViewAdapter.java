/*
 * Adapts a list of models for a RecyclerView by placing prebuilt header holders before the items
 * and footer holders after them. Adapter positions and view types are each split into three
 * ranges, in the order headers, items, footers. getItemViewType encodes the range into the view
 * type, and onCreateViewHolder decodes the type back into a header, a footer or a new item holder.
 * Subclasses create and bind only item holders, and they receive list indices with the headers
 * already subtracted. Binding stores the adapter position in the R.id.tag_position tag, and
 * creation stores the holder as the plain tag; the item click listener reads both back.
 */
package com.ralnedor.android.base.widget;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnedor.android.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T, VH extends BaseViewHolder<Binding>, Binding extends ViewDataBinding>
        extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Header holders are handed out as they are, and a header's view type equals its index in this
     * list.
     */
    private final List<BaseViewHolder> headerHolders = new ArrayList<>();
    private final List<BaseViewHolder> footerHolders = new ArrayList<>();

    public OnItemClickListener<T> onItemClickListener;
    OnHFItemClickListener onHeaderClickListener;
    OnHFItemClickListener onFooterClickListener;
    /**
     * Held by reference, not copied; a null list counts as zero items.
     */
    public List<T> itemsList;

    /**
     * Passes false for attachToRoot so the RecyclerView attaches the view itself, while the parent
     * still supplies the layout params.
     */
    public static View inflateView(ViewGroup parent, int layoutResId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    protected abstract void onBindViewHolder(VH holder, T model, int position);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent);

    /**
     * Replaces the list reference and rebinds every row, because no per-item change notifications
     * are sent.
     */
    public final void setItemsList(List<T> dataList) {
        itemsList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        final BaseViewHolder viewHolder;
        if (i < getHeadersCount()) {
            viewHolder = headerHolders.get(i);
            if (onHeaderClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int position = (int) view.getTag(R.id.tag_position);
                        if (onHeaderClickListener != null) {
                            view.getTag();
                        }
                    }
                });
            }
        } else if (i > getHeadersCount() + getItemViewTypeCount() - 1) {
            // The footer index is the type minus the headers count and the type count. For
            // example, with 1 header and 1 footer the type count is 3, so type 4 maps to
            // footerHolders index 0.
            viewHolder = footerHolders.get(i - getHeadersCount() - getItemViewTypeCount());
            if (onFooterClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int position = (int) view.getTag(R.id.tag_position);
                        getFooterStartIndex();
                        if (onFooterClickListener != null) {
                            view.getTag();
                        }
                    }
                });
            }
        } else {
            viewHolder = onCreateItemViewHolder(parent);
            if (onItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int rawPosition = (int) view.getTag(R.id.tag_position);
                        // The tag holds the adapter position from the last bind. With 2 headers,
                        // position 5 becomes item index 3.
                        final int updatedPosition = rawPosition - getHeadersCount();
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(BaseRecyclerViewAdapter.this,
                                    updatedPosition, getItem(updatedPosition), (BaseViewHolder) view.getTag());
                        }
                    }
                });
            }
        }
        // The item click listener reads this tag back as the holder it passes to onItemClick.
        viewHolder.itemView.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position >= getHeadersCount()) {
            if (position > getFooterStartIndex()) {
                final int footerIndex = position - getFooterStartIndex();
            } else {
                final int i = position - getHeadersCount();
                onBindViewHolder((VH) holder, getItem(i), i);
            }
        }
        // Set on every bind, headers and footers included, so a click sees the position of the
        // latest bind.
        holder.itemView.setTag(R.id.tag_position, position);
    }

    public final T getItem(int i) {
        T dataItem;
        // An out-of-range index or a null list yields null instead of throwing.
        if (i < 0 || i >= getItemsListCount() || itemsList == null) {
            dataItem = null;
        } else {
            dataItem = itemsList.get(i);
        }
        return dataItem;
    }

    @Override
    public final int getItemCount() {
        // For example, 1 header, 2 items and 1 footer give 4 adapter positions.
        return getHeadersCount() + getItemsListCount() + getFootersCount();
    }

    private int getItemsListCount() {
        return itemsList == null ? 0 : itemsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        final int returnType;

        if (position < getHeadersCount()) {
            returnType = position;
        } else if (position > getFooterStartIndex()) {
            // With 1 header, 2 items and 1 footer, the footer start index is 2, so position 3
            // gives 3 - 2 + 1 + 3 - 1 = 4.
            returnType = position - getFooterStartIndex() + getHeadersCount() + getItemViewTypeCount() - 1;
        } else {
            // Item subtypes are shifted past the header types, so with the default getViewType
            // every item has a type equal to the headers count.
            returnType = getViewType(position - getHeadersCount()) + getHeadersCount();
        }

        return returnType;
    }

    public int getItemViewTypeCount() {
        return getHeadersCount() + 1 + getFootersCount();
    }

    public final int getHeadersCount() {
        return headerHolders.size();
    }

    private int getFootersCount() {
        return footerHolders.size();
    }

    /**
     * Override to give items different types. The value is offset by the headers count before it
     * reaches onCreateViewHolder, which treats it as an item only up to headers count plus
     * getItemViewTypeCount minus one.
     */
    public int getViewType(int position) {
        return 0;
    }

    protected final int getFooterStartIndex() {
        // Equals the adapter position of the last list item, and any position above it is a
        // footer.
        return getHeadersCount() + getItemsListCount() - 1;
    }

    public final boolean isPositionItem(int position) {
        // True only from the headers count up to the headers count plus the item count minus one.
        return position >= getHeadersCount() && position <= getFooterStartIndex();
    }

    public interface OnHFItemClickListener {
    }

    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerView.Adapter adapter, int updatedPosition, T dataItem, BaseViewHolder holder);
    }
}
