package com.ralnedor.android.edition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseFragment;
import com.ralnedor.android.base.SingleFragmentActivity;
import com.ralnedor.android.databinding.ActivitySingleFragmentBinding;

/**
 * Selects the edition to use for the contents of the app.
 *
 * If this Activity is used outside of first launch configuration i.e. from settings, set: {@link #IS_FROM_SETTINGS_EXTRA}
 *
 */
public class SelectAnEditionActivity extends SingleFragmentActivity {

    /**
     * Private key, so callers can set it only through getLaunchIntent.
     */
    final private static String IS_FROM_SETTINGS_EXTRA = "SelectionAnEditionActivity:IsFromSettings";

    @Override
    protected final BaseFragment createFragment() {
        return SelectAnEditionFragment.newInstance(getIsFromSettings());
    }

    /**
     * Get launch intent to {@link SelectAnEditionActivity}.
     * @param isFromSettings true indicates the activity was launched from the Settings page.
     */
    public static Intent getLaunchIntent(Context context, boolean isFromSettings) {
        Intent intent = new Intent(context, SelectAnEditionActivity.class);
        intent.putExtra(IS_FROM_SETTINGS_EXTRA, isFromSettings);
        return intent;
    }

    private boolean getIsFromSettings() {
        // A missing extra defaults to false, so a launch without it is treated as first-launch
        // configuration.
        return getIntent().getBooleanExtra(IS_FROM_SETTINGS_EXTRA, false);
    }

    @Override
    protected final boolean shouldShowOverflow() {
        return false;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_single_fragment;
    }

    @Override
    protected final String getCurrentEntryId() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowBack();
        // When opened from settings, the toolbar becomes the action bar with its own title
        // cleared, and the title is shown through the binding instead. On first launch the toolbar
        // is hidden.
        if (getIsFromSettings()) {
            setSupportActionBar(getToolbar());
            if (getDelegate().getSupportActionBar() != null) {
                getDelegate().getSupportActionBar().setTitle("");
            }
            // The title is set only when the inflated layout's binding is an
            // ActivitySingleFragmentBinding. Any other binding leaves the toolbar title blank.
            if (dataBinding instanceof ActivitySingleFragmentBinding) {
                ((ActivitySingleFragmentBinding) dataBinding).setToolbarTitle(getString(R.string.SelectEdition_EntryTitle));
            }
        } else {
            if (getToolbar() != null) {
                getToolbar().setVisibility(View.GONE);
            }
        }
    }
}
