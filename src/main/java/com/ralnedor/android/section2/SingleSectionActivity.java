/*
 * Shows the entries of one section in a single screen and hands almost all of its work to an
 * injected controller. The section arrives as a parcelable extra in the launch intent. In
 * onCreate, the controller's onCreate has to run first because it sets up the content view, the
 * views and the edition that setSection and loadEntries use afterwards.
 */
package com.ralnedor.android.section2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ralnedor.android.BaseActivity3;
import com.ralnedor.android.R;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Section;

import javax.inject.Inject;

public class SingleSectionActivity extends BaseActivity3 implements SwipeRefreshLayout.OnRefreshListener {
   private static final String EXTRA_SECTION = "EXTRA_SECTION";

   @Inject
   private SingleSectionActivityController controller;

   public static Intent getLaunchIntent(Context context, Edition edition, Section section) {
      // The controller's intent already carries the edition extra, and the section is added next
      // to it under this class's own key.
      Intent intent = SingleSectionActivityController.getLaunchIntent(context, edition);
      intent.putExtra(EXTRA_SECTION, section);
      return intent;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Passing this activity as the refresh listener routes pull-to-refresh gestures back to
      // onRefresh.
      controller.onCreate(this, savedInstanceState, this, R.layout.activity_single_section);
      Section section = getIntent().getParcelableExtra(EXTRA_SECTION);
      controller.setSection(section);
      controller.loadEntries();
      pageView();
      trackSection(section);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The controller gets the first chance at the item, and the base class only sees items the
      // controller does not handle.
      return controller.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Always returns true, so the menu is shown even when no section is set yet.
      controller.onCreateOptionsMenu(menu, R.menu.menu_single_section);
      return true;
   }

   public void openEntry(View view) {
      controller.openEntry(view);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      controller.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onRefresh() {
      // A pull-to-refresh reloads the whole entry list through the same path as the first load.
      controller.loadEntries();
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // Only refreshes the adapter's grid layout and leaves the current list content as it is.
      controller.onConfigurationChanged();
   }
}
