package com.ralnedor.android.section2;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ralnedor.android.BaseActivity3;
import com.ralnedor.android.R;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.SectionType;
import com.ralnedor.android.api.v1_1.models.Sections;
import com.ralnedor.android.models2.ModelsCallback;
import com.ralnedor.android.models2.ModelsManager;

import javax.inject.Inject;

/**
 * A {@link HttpSectionActivity} may be created with an {@link android.content.Intent} with the following fields:
 * <ul>
 * <li>data: Required. A {@link android.net.Uri} corresponding to a mobile web section URL.</li>
 * <ul>
 * <li>An edition URL with the following format: /<code>&lt;edition&gt;</code></li>
 * <li>A subsection URL with the following format: <code>/&lt;edition&gt;</code>/news/<code>&lt;section&gt;</code>
 * </li>
 * <li>A bucket URL with the following format: <code>/&lt;edition&gt;</code>/top/<code>&lt;bucket&gt;</code></li>
 * <li>A vertical-site URL with the following format: <code>/&lt;edition&gt;</code>/vertical/<code>&lt;vertical&gt;</code></li>
 * </ul>
 * </ul>
 */
public class HttpSectionActivity extends BaseActivity3 implements SwipeRefreshLayout.OnRefreshListener, ModelsCallback {
  private MobileWebSectionUri mwUri;
  @Inject private URLs urls;
  @Inject private ModelsManager manager;
  @Inject private SingleSectionActivityController controller;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The controller is set up before the load starts, because onComplete hands it the edition and
    // section and asks it to load entries.
    controller.onCreate(this, savedInstanceState, this, R.layout.activity_single_section);

    // The intent data must be non-null and have at least one path segment; the edition is read
    // from the first segment.
    mwUri = new MobileWebSectionUri(getIntent().getData());

    manager.loadFromServerOrCache(mwUri.getEdition(), this);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    return controller.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  public void openEntry(final View view) {
    controller.openEntry(view);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    controller.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onRefresh() {
    controller.loadEntries();
  }

  @Override public void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    controller.onConfigurationChanged();
  }

  @Override public void onWorking() {
  }

  /**
   * Runs once the edition and its sections are loaded. It picks the section named by the URI, then
   * loads its entries and records the page view and section.
   */
  @Override public void onComplete() {
    final Edition edition = manager.getEdition();
    final Sections sections = manager.getSections();
    Section section = findSectionThatMatchesUri(edition, sections);

    controller.setEdition(manager.getEdition());
    controller.setSection(section);
    controller.loadEntries();
    pageView();
    trackSection(section);
  }

  /**
   * Matches the URI name against section ids exactly. The URI type (news, top or vertical) is not
   * consulted, so every kind of name is matched the same way.
   */
  private Section findSectionThatMatchesUri(final Edition edition, final Sections sections) {
    final Section section;
    if (!mwUri.isEditionDefaultSection()) {
      final String sectionName = mwUri.getName();
      Section tmpSection = null;
      for (Section aSection : sections) {
        if (aSection.getIdOnly().equals(sectionName)) {
          tmpSection = aSection;
          break;
        }
      }
      // An unknown name still opens a screen: a BNP section is built whose id and title are the
      // name and whose feed is the big news URL for that edition.
      if (null == tmpSection) {
        // not among the known sections: build a big news section for it
        tmpSection = new Section(mwUri.getEdition(), sectionName, sectionName,
            
            urls.getBigNewsUrl(edition.getId(),sectionName),

            SectionType.BNP, -1, null);
      }
      section = tmpSection;
    } else {
      // A bare edition path such as /us opens the edition's default section, looked up by its id.
      section = sections.get(edition.getSectionIdDefault());
    }
    return section;
  }


  /**
   * Failure is ignored here: no section is set and no entries are loaded.
   */
  @Override public void onFailed() {
  }

}
