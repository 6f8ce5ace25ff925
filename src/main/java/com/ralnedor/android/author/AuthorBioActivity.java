/*
 * Shows one author's bio screen as a single-fragment activity. The author id and edition id travel
 * in the launch intent and are read back from it each time they are needed. They feed the
 * fragment, the header binding and the author data controller. On destroy that controller is
 * closed, and the up button returns either to the unfavorited sections screen or to the section
 * home.
 */
package com.ralnedor.android.author;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.view.MenuItem;

import butterknife.BindView;

import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseFragment;
import com.ralnedor.android.base.SingleFragmentActivity;
import com.ralnedor.android.databinding.ActivityAuthorBioBinding;
import com.ralnedor.android.sections.home.SectionHomeActivity;
import com.ralnedor.android.sections.home.UnfavoriteSectionActivity;
import com.ralnedor.android.utils.BaseActivityTracker;

public class AuthorBioActivity extends SingleFragmentActivity {

    @BindView(R.id.author_appbar) public AppBarLayout appBarLayout;

    public static Intent getLaunchIntent(final Context context, final String authorName, final String editionOwn) {
        final Intent launchIntent = new Intent(context, AuthorBioActivity.class);

        // These keys must match the ones read in getAuthorId and getEditionId.
        launchIntent.putExtra("AuthorBioActivity:AuthorId", authorName);
        launchIntent.putExtra("AuthorBioActivity:EditionId", editionOwn);

        return launchIntent;
    }

    @Override
    protected final String getCurrentEntryId() {
        // This screen shows no single entry, so there is no current entry id.
        return null;
    }

    @Override
    protected final BaseFragment createFragment() {
        return AuthorBioFragment.newInstance(getAuthorId(), getEditionId());
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_author_bio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowBack();

        ((ActivityAuthorBioBinding) dataBinding).setAuthorName(getAuthorId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller looked up for this author and edition is closed here if one exists.
        final AuthorDataController authorDataController = AuthorDataController.getDataControllerForAuthor(this, getAuthorId(), getEditionId());
        if (authorDataController != null) {
            authorDataController.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.home:
            // Both the app's own home id and the platform's home id are treated as up.
            case android.R.id.home:
                if (BaseActivityTracker.isUnfavorited()) {
                    final Intent upIntent = new Intent(this, UnfavoriteSectionActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the target and
                    // finishes the activities above it, instead of stacking a new one.
                    upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(upIntent);
                } else {
                    final Intent upIntent = SectionHomeActivity.getDefaultLaunchIntent(this);
                    upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(upIntent);
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    private String getAuthorId() {
        return getIntent().getStringExtra("AuthorBioActivity:AuthorId");
    }

    private String getEditionId() {
        return getIntent().getStringExtra("AuthorBioActivity:EditionId");
    }

}
