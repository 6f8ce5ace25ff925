/*
 * Screen that hosts the manage-sections fragment in the single-fragment layout, with a back
 * button, no overflow menu and a localized toolbar title.
 */
package com.ralnedor.android.sections.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseFragment;
import com.ralnedor.android.base.SingleFragmentActivity;
import com.ralnedor.android.databinding.ActivitySingleFragmentBinding;

public class ManageSectionsActivity extends SingleFragmentActivity {
    @Override
    protected final String getCurrentEntryId() { return null; }

    @Override
    protected final boolean shouldShowOverflow() { return false; }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_single_fragment;
    }

    @Override
    protected final BaseFragment createFragment() { return ManageSectionsFragment.newInstance(); }

    /**
     * A plain explicit intent with no extras; the screen takes no input.
     */
    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, ManageSectionsActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowBack();
        // dataBinding may be null; the cast expects the binding generated for
        // activity_single_fragment, the layout returned above.
        if (dataBinding != null) {
            final String title = getString(R.string.NavMenu_Manage_Sections);
            ((ActivitySingleFragmentBinding) dataBinding).setToolbarTitle(title);
        }
    }
}
