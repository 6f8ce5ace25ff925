/*
 * Hosts one SimpleEntryFragment showing either bookmarks or recent entries, chosen by a type extra
 * in the launch intent. The two public intent builders set that type and a localized toolbar title
 * together; createFragment reads the type and onCreate reads the title, so an intent built by hand
 * without these extras cannot pick a fragment.
 */
package com.ralnedor.android.entry.bookmarkrecent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseFragment;
import com.ralnedor.android.base.SingleFragmentActivity;
import com.ralnedor.android.databinding.ActivitySingleFragmentWithFabBinding;

public class SimpleEntryActivity extends SingleFragmentActivity {

    private static final String INTENT_TITLE = "SimpleEntryActivity:title";
    private static final String INTENT_TYPE = "SimpleEntryActivity:type";
    private static final String INTENT_TYPE_BOOKMARKS = "SimpleEntryActivity:bookmark";
    private static final String INTENT_TYPE_RECENT = "SimpleEntryActivity:recent";

    @Override
    protected final BaseFragment createFragment() {
        // An unknown type string throws IllegalArgumentException; a missing extra makes
        // getIntentType return null, and a switch on a null String throws NullPointerException
        // before reaching default.
        switch (getIntentType()) {
            case INTENT_TYPE_BOOKMARKS:
                return SimpleEntryFragment.newBookmarkInstance();
            case INTENT_TYPE_RECENT:
                return SimpleEntryFragment.newRecentInstance();
            default:
                throw new IllegalArgumentException("Could not find the requested type of content to show:" + getIntentType());
        }
    }

    public static Intent getBookmarkLaunchIntent(Context context) {
        Intent intent = getLaunchIntent(context);
        intent.putExtra(INTENT_TYPE, INTENT_TYPE_BOOKMARKS);
        intent.putExtra(INTENT_TITLE, context.getString(R.string.NavMenu_Bookmarks));
        return intent;
    }

    public static Intent getRecentLaunchIntent(Context context) {
        Intent intent = getLaunchIntent(context);
        intent.putExtra(INTENT_TYPE, INTENT_TYPE_RECENT);
        intent.putExtra(INTENT_TITLE, context.getString(R.string.NavMenu_RecentArticles));
        return intent;
    }

    private static Intent getLaunchIntent(Context context) {
        return new Intent(context, SimpleEntryActivity.class);
    }

    private String getIntentType() {
        return getIntent().getStringExtra(INTENT_TYPE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is applied after super.onCreate, which the later null check on dataBinding
        // depends on being set up.
        setSupportActionBar(getToolbar());
        setToolbarTitle(getIntent().getStringExtra(INTENT_TITLE));
    }

    @Override
    protected final String getCurrentEntryId() {
        // No single entry is current here, since the screen shows a list.
        return null;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_single_fragment_with_fab;
    }

    public void setToolbarTitle(String title) {
        // Skips the title when dataBinding is not yet set, instead of throwing.
        if (dataBinding != null)
            ((ActivitySingleFragmentWithFabBinding) dataBinding).setToolbarTitle(title);
    }

}
