/*
 * Shows a dialog list of an edition's sections in which a check mark means favourite, and tapping
 * a row adds or removes that section in the injected favourites store at once. The edition and
 * sections arrive as parcelable extras built by getLaunchIntent. Favourites come first in the
 * order the store returns them, followed by the rest sorted.
 */
package com.ralnedor.android.section2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.ralnedor.android.BaseDialogActivity;
import com.ralnedor.android.R;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.Sections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class MoreSectionsActivity extends BaseDialogActivity {
  private static final String EXTRA_EDITION = "EXTRA_EDITION";
  private static final String EXTRA_SECTIONS = "EXTRA_SECTIONS";

  @InjectView(android.R.id.list) private ListView listView;
  @Inject private FavoriteSections favorites;
  private Edition edition;
  private ArrayAdapter<Section> adapter;

  public static Intent getLaunchIntent(final Context context, final Edition edition, final Sections sections) {
    final Intent intent = new Intent(context, MoreSectionsActivity.class);
    intent.putExtra(EXTRA_EDITION, edition);
    // The cast selects the Parcelable overload of putExtra, matching the getParcelableExtra read
    // in onCreate.
    intent.putExtra(EXTRA_SECTIONS, (Parcelable) sections);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_more_sections);

    final Intent intent = getIntent();
    edition = intent.getParcelableExtra(EXTRA_EDITION);
    final Sections sections = intent.getParcelableExtra(EXTRA_SECTIONS);

    final List<Section> favoriteSectionsInEdition = favorites.getFavoritesForEdition(edition);

    // Removing favourites from the parcelled sections keeps each section from being listed twice,
    // once as a favourite and once in the sorted remainder.
    for (Section section : favoriteSectionsInEdition) {
      sections.remove(section);
    }

    final List<Section> list = new ArrayList<>();

    list.addAll(favoriteSectionsInEdition);
    // Only the non-favourite sections are sorted; the favourites keep their store order at the
    // top.
    Collections.sort(sections);
    list.addAll(sections);

    // The array is final so the click listener can map a row position straight back to its
    // section.
    final Section[] sectionArray = list.toArray(new Section[list.size()]);

    adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, sectionArray);

    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final CheckedTextView c = (CheckedTextView) view;
        final boolean favorited = c.isChecked(); // the list has already toggled the checked state
        final Section section = sectionArray[position];
        if (favorited) {
          favorites.add(section);
        } else {
          favorites.remove(section);
        }
      }
    });

    // Check marks are restored after the adapter is set. setItemChecked does not fire the click
    // listener, so this does not write to the favourites store again.
    for (int i = 0; i < sectionArray.length; i++) {
      final Section section = sectionArray[i];
      if (favorites.contains(section)) {
        listView.setItemChecked(i, true);
      }
    }
  }
}
