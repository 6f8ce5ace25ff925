/*
 * Hosts a single big-news fragment whose edition, news id and title travel as string extras on the
 * intent that getLaunchIntent builds. createFragment reads those extras back into the fragment,
 * onCreate puts the title into the data-bound toolbar and strips the share button stub's
 * coordinator behavior, and onDestroy closes the data controller keyed by the same news id and
 * edition.
 */
package com.ralnedor.android.sections.bignews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.ViewStub;

import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseFragment;
import com.ralnedor.android.base.SingleFragmentActivity;
import com.ralnedor.android.databinding.ActivitySingleFragmentWithFabBinding;

public class BigNewsActivity extends SingleFragmentActivity {

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_single_fragment_with_fab;
    }

    @Override
    protected final String getCurrentEntryId() {
        return null;
    }

    @Override
    protected final BaseFragment createFragment() {
        // newInstance takes edition before news id, the reverse of getLaunchIntent's parameter
        // order.
        return BigNewsFragment.newInstance(getEdition(), getNewsId(), getIntentTitle());
    }

    public static Intent getLaunchIntent(Context context, String edition, String newsId,
                                         String title) {
        Intent intent = new Intent(context, BigNewsActivity.class);
        intent.putExtra("BigNewsActivity:EditionId", edition);
        intent.putExtra("BigNewsActivity:Title", title);
        intent.putExtra("BigNewsActivity:NewsId", newsId);
        return intent;
    }

    private String getEdition() {
        return getIntent().getStringExtra("BigNewsActivity:EditionId");
    }

    private String getIntentTitle() {
        return getIntent().getStringExtra("BigNewsActivity:Title");
    }

    private String getNewsId() {
        return getIntent().getStringExtra("BigNewsActivity:NewsId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySingleFragmentWithFabBinding binding = (ActivitySingleFragmentWithFabBinding) dataBinding;
        binding.setToolbarTitle(getIntentTitle());

        // Clearing the behavior and reassigning the params means the share button stub no longer
        // follows any CoordinatorLayout behavior.
        final ViewStub viewStub = binding.shareFabInclude.getViewStub();
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) viewStub.getLayoutParams();
        layoutParams.setBehavior(null);
        viewStub.setLayoutParams(layoutParams);
        // The support action bar's own title is blanked after the bound toolbar title has been
        // set.
        getDelegate().getSupportActionBar().setTitle("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Uses the same intent extras as createFragment, so it resolves to the controller the
        // fragment used, or builds a new one if none is registered under that name.
        BigNewsDataController dataController = BigNewsDataController.getDataController(this, getNewsId(), getEdition());
        if (dataController != null) {
            dataController.close();
        }
    }
}
