/*
 * Shows one author's section. It is launched with an edition and a section, and hands layout,
 * menu, entry opening, activity results and configuration changes to the injected controller. It
 * downloads the author from the section's entries URL, then gives the author's entries to the
 * controller and shows the headshot and a bio that expands or collapses on tap. Pull-to-refresh
 * runs the same download again. The section must be read from the intent before the first
 * download, because the download URL comes from it.
 */
package com.ralnedor.android.section2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.ralnedor.android.BaseActivity3;
import com.ralnedor.android.R;
import com.ralnedor.android.api.util.CustomFont;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.OnDownloadListener;
import com.ralnedor.android.api.v1_1.models.Author;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Section;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class AuthorSectionActivity extends BaseActivity3 implements SwipeRefreshLayout.OnRefreshListener {

    private static final String EXTRA_SECTION = "EXTRA_SECTION";

    @InjectView(R.id.txtAuthorBio)
    private TextView                authorBio;

    @InjectView(R.id.imgAuthor)
    private NetworkImageView        imageView;

    @Inject
    CustomFont                        font;

    @Inject
    private Mapi                      mapi;

    @Inject
    private SingleSectionActivityController controller;

    private Section                   section;

  /**
   * Starts from the controller's launch intent, which carries the edition, then points it at this
   * activity and adds the section as a parcelable extra.
   */
  public static Intent getLaunchIntent(Context context, Edition edition, Section section) {
    Intent intent = SingleSectionActivityController.getLaunchIntent(context, edition);
    intent.setClass(context, AuthorSectionActivity.class);
    intent.putExtra(EXTRA_SECTION, section);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The controller is set up with the author layout first. The section is read afterwards but
    // before loadEntries, which needs its entries URL.
    controller.onCreate(this, savedInstanceState, this, R.layout.activity_author);
    section = getIntent().getParcelableExtra(EXTRA_SECTION);
    controller.setSection(section);
    loadEntries();
  }

    private void loadEntries() {
        // isCancelled always returns false, so the listener always gets the result of every
        // download, including ones started by a refresh.
        mapi.getAuthor(section.getEntriesUrl(), new OnDownloadListener<Author>() {

            @Override
            public void onDownloadComplete(String id, Author author) {
                displayAuthor(author);
            }

            @Override
            public void onDownloadError(String id, Throwable error) {
                // On failure it stops the refresh indicator, hides the progress bar and shows the
                // no-internet toast. Entries already shown stay on screen.
                controller.refreshed();
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                contextCommon.toastAtTop(R.string.toast_no_internet);
            }

            @Override
            public boolean isCancelled() {
                return false;
            }
        });
    }

    /**
     * Records a page view, ends the refresh, and passes the author's entries to the controller
     * together with the controller's current edition.
     */
    private void displayAuthor(Author author) {
        pageView();
        controller.refreshed();
        controller.setEntries(controller.getEdition(), author.getEntries());
        // load the author's headshot
        imageView.setImageUrl(author.getImageHeadshot(), controller.getImageLoader());
        // The bio block is set up only when the author has bio text. If there is none, the shadow
        // and bio views keep their layout defaults.
        if (!TextUtils.isEmpty(author.getBioText())) {
            final View viewShadow = (View) findViewById(R.id.viewShadow);
            // The gradient runs from opaque white at the bottom to transparent at the top, so it
            // fades out the last lines of the collapsed bio.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0xFFFFFFFF, 0x00000000 });
            gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            viewShadow.setBackgroundDrawable(gd);
            authorBio.setText(Html.fromHtml(author.getBioText().trim()));
            font.setFont(authorBio, CustomFont.FontType.BENTONSANS_REGULAR);
            // The shadow starts hidden, whatever line limit the layout gives the bio.
            viewShadow.setVisibility(View.INVISIBLE);
            authorBio.setOnClickListener(new View.OnClickListener() {

                @TargetApi(16)
                @Override
                public void onClick(View v) {
                    // Shadow visibility is worked out before the line limit changes. From 5 lines,
                    // a tap hides the shadow and expands to 100 lines. From any other limit, a tap
                    // shows the shadow and collapses to 5. getMaxLines needs API 16, hence the
                    // annotation.
                    viewShadow.setVisibility(authorBio.getMaxLines() == 5 ? View.INVISIBLE : View.VISIBLE);
                    authorBio.setMaxLines(authorBio.getMaxLines() == 5 ? 100 : 5);
                    authorBio.invalidate();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      // The controller handles the item first. The base class sees it only if the controller
      // returns false.
      return controller.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
      // Always returns true so the author-bio menu is shown.
      controller.onCreateOptionsMenu(menu, R.menu.menu_author_bio);
      return true;
    }

    public void openEntry(View v) {
      controller.openEntry(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        loadEntries();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        controller.onConfigurationChanged();
    }
}
