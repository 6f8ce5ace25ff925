// Stand-in for AndroidTagView (co.lujun.androidtagview, served by no registry), written from its callers in this tree.
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** Tags as small labels, laid out in rows that wrap; a tap on one is reported with its position. */
public class TagContainerLayout extends ViewGroup {
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        void onTagClick(int position, String text);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        // attrs go only to ViewGroup, so no tag styling is read from them. The library takes its
        // tag colours, spacing and gravity from these attributes.
        super(context, attrs);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            final TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setPadding(padding, padding, padding, padding);
            // Every tag gets these fixed colours, where the library takes them from the layout's
            // attributes and setters.
            tag.setBackgroundColor(0xffdddddd);
            tag.setTextColor(0xff222222);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(position, tag.getText().toString());
                    }
                }
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + 8;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + 8);
        }
        setMeasuredDimension(width, resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + 8;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + 8);
        }
    }
}
