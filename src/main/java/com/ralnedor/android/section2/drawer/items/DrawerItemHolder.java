package com.ralnedor.android.section2.drawer.items;

import android.view.View;
import android.widget.TextView;

import com.ralnedor.android.R;

/**
 * Used for the DrawerLayout list view holder. Used to cache look ups for
 * textview to speed up performance.
 */
public class DrawerItemHolder {
    /**
     * Null when the inflated layout has no R.id.txtSection.
     */
    public TextView txtTitle;

    public DrawerItemHolder(View parentView) {
        txtTitle = (TextView) parentView.findViewById(R.id.txtSection);
    }

    @Override
    public String toString() {
        // Assumes txtTitle is not null.
        return "Holder:[" + this.txtTitle.getText() + ","
                + this.txtTitle.getTag() + "]";
    }

}
