/*
 * Builds the ordered list of drawer entries and, alongside it, the list of sections the view pager
 * shows. The recently-read and bookmark entries are created once in the constructor. update
 * rebuilds the whole list for an edition: those two entries, a separator, the edition's favorite
 * sections (seeded from the given sections when none are saved), then the more entry. Each
 * favorite gets a pager index starting at INDEX_FIRST_SECTION, and the same Section objects go
 * into the pager list in the same order, so an entry's index names its page.
 */
package com.ralnedor.android.section2.drawer;

import android.content.res.Resources;

import com.ralnedor.android.R;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.Sections;
import com.ralnedor.android.section2.FavoriteEntries;
import com.ralnedor.android.section2.FavoriteSections;
import com.ralnedor.android.section2.RecentEntries;
import com.ralnedor.android.section2.drawer.items.DrawerSection;
import com.ralnedor.android.section2.drawer.items.MapiSection;
import com.ralnedor.android.section2.drawer.items.MoreSection;
import com.ralnedor.android.section2.drawer.items.SeperatorSection;
import com.ralnedor.android.section2.drawer.items.decorate.DrawerItemDecorator;

import java.util.ArrayList;

import javax.inject.Inject;

public class DrawerSections extends ArrayList<DrawerSection> {

    private final static HPLog log = new HPLog(DrawerSections.class);

    private static final long serialVersionUID = -3167791908299403197L;

    /**
     * These are pager indices, not list positions. The separator sits at list position 2, so the
     * first favorite is at list position 3 but has pager index 2.
     */
    public static final int INDEX_RECENTLY_READ = 0;
    public static final int INDEX_BOOKMARKS = 1;
    public static final int INDEX_FIRST_SECTION = 2;

    /**
     * Holds the pager sections in page order. It is null until update has run and is replaced on
     * each update.
     */
    private Sections sections;
    private URLs urls;
    private final Resources resources;
    private FavoriteSections favoriteSections;

    private MapiSection bookmarks;
    private MapiSection recent;
    private final FavoriteEntries favoriteEntries;
	private final RecentEntries recentEntries;
	private final SeperatorSection seperatorSection;
	private final MoreSection more;


    @Inject
    public DrawerSections(Resources resources, URLs urls,
            FavoriteSections favoriteSections,
            FavoriteEntries favoriteEntries,
            RecentEntries recentEntries,
            SeperatorSection seperatorSection,
            final MoreSection more) {
        this.urls = urls;
        this.resources = resources;
        this.favoriteSections = favoriteSections;
        this.favoriteEntries = favoriteEntries;
        this.recentEntries = recentEntries;
        this.seperatorSection = seperatorSection;
        this.more = more;
        
        this.urls = urls;
        // Both entries exist from construction but appear in the list only after update adds them.
        createRecentSection(resources, recentEntries.toUrl(), INDEX_RECENTLY_READ);
        createBookmarksSection(resources, favoriteEntries.toUrl(), INDEX_BOOKMARKS);
    }
    
    /**
     * Updates the existing Section objects in place, so the drawer entries and the pager list,
     * which share them, both see the new entries URLs.
     */
    public void refreshRecentAndBookmarkSections() {
    	recent.getSection().setEntriesUrl(recentEntries.toUrl());
    	bookmarks.getSection().setEntriesUrl(favoriteEntries.toUrl());
	}

    private void createBookmarksSection(Resources resources, String url, int index) {
		Section tempSection = new Section();
		tempSection.setLabel(resources.getString(R.string.favorites_entries_title));
		tempSection.setUrl(url);
		bookmarks = new MapiSection(tempSection, index, DrawerItemDecorator.DEFAULT_DECORATOR);
	}

	private void createRecentSection(Resources resources, String url, int index) {
		Section tempSection = new Section();
		tempSection.setLabel(resources.getString(R.string.recent_entries_title));
		tempSection.setUrl(url);
		recent = new MapiSection(tempSection, index, DrawerItemDecorator.DEFAULT_DECORATOR);
	}
	
    public void update(Edition edition, Sections sections) {
    	// With favorites A and B the list becomes recent, bookmarks, separator, A, B, more, and
    	// the pager list becomes recent, bookmarks, A, B.
    	clear();
    	add(recent);
    	add(bookmarks);
    	add(seperatorSection);
        // With no saved favorites for this edition, fill them from the given sections
        if (favoriteSections.getFavoritesForEdition(edition).size() == 0) {
        	// Here sections is the method parameter, not the pager field that addFavoriteSections
        	// rebuilds.
        	favoriteSections.loadFromSections(edition, sections);
        }
        addFavoriteSections(edition);
        add(more);
	}

    private void addFavoriteSections(Edition edition) {
    	sections = new Sections();
        sections.add(recent.getSection());
        sections.add(bookmarks.getSection());
        int index = INDEX_FIRST_SECTION;
        for (Section section: favoriteSections.getFavoritesForEdition(edition)) {
            // The post-increment gives the first favorite index 2 and the next one 3, matching
            // their places in the pager list built beside them.
            add(new MapiSection(section, index++));
            sections.add(section);
        }
	}

	/**
	 * Returns the list position of the first entry whose name equals the section's label, or -1
	 * when none match. For a favorite this position exceeds its pager index by one, the
	 * separator's slot.
	 */
	public int find(Section lastReadSection) {
        // sections are matched by name
        for (int i = 0; i < size(); i++) {
        	DrawerSection section = get(i);
            if (section.getName().equals(lastReadSection.getLabel())) {
                return i;
            }
        }
        return -1;
    }

    public Sections getViewPagerSections() {
        return sections;
    }

    /**
     * Defers to favoriteSections for whether the view needs updating, and viewUpdated reports back
     * to it.
     */
    public boolean shouldUpdateView() {
        return favoriteSections.shouldUpdateView();
    }

    public void viewUpdated() {
        favoriteSections.viewUpdated();
    }
}
