/*
 * Drives the entry screen's action bar. An Entryable supplies the current edition, section and
 * entry. The menu passed in must already hold the share, comments and bookmark items. setEntry
 * syncs item visibility and the share target to an entry, and onOptionsItemSelected turns taps
 * into feedback, bookmark changes or a comments screen. The add and remove bookmark items are kept
 * as a pair so that only one of them shows at a time.
 */
package com.ralnedor.android.entries;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.ralnedor.android.DeveloperFeedback;
import com.ralnedor.android.R;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.section2.FavoriteEntries;
import com.ralnedor.android.share.EntryShareActionProvider;

public class EntryActionBarManager {
    private final Activity activity;
    /**
     * Read on every action, so each action applies to the entry the display holds at that moment.
     */
    private final Entryable display;
    private final Menu menu;
    private final FavoriteEntries entries;
    private final DeveloperFeedback feedback;
    private final EntryShareActionProvider shareActionProvider;

    public EntryActionBarManager(Activity activity, Entryable display, Menu menu, FavoriteEntries entries, DeveloperFeedback feedback) {
        this.activity = activity;
        this.display = display;
        this.menu = menu;
        this.entries = entries;
        this.feedback = feedback;
        // Fails if the menu has no menu_share item or its provider is not an
        // EntryShareActionProvider, so the menu must be inflated before this object is built.
        this.shareActionProvider = (EntryShareActionProvider) menu.findItem(R.id.menu_share).getActionProvider();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the four handled ids, and is false for any other id so the caller can
        // pass the item on.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_report_bug:
                sendFeedback();
                break;
            case R.id.menu_add_bookmark:
                addBookmark(item);
                break;
            case R.id.menu_remove_bookmark:
                removeBookmark(item);
                break;
            case R.id.menu_comments:
                openComments();
                break;
            default:
                handled = false;
        }
        return handled;
    }

    private void sendFeedback() {
        feedback.send(activity, display.getEdition(), display.getSection(), display.getEntry());
    }

    private void removeBookmark(MenuItem item) {
        entries.remove(display.getEntry());
        // Hides the tapped remove item and shows its add counterpart, so the pair always reflects
        // the new bookmark state.
        item.setVisible(false);
        menu.findItem(R.id.menu_add_bookmark).setVisible(true);
    }

    private void addBookmark(MenuItem item) {
        entries.add(display.getEntry());
        item.setVisible(false);
        // Mirror of removeBookmark: after adding, only the remove item is left visible.
        menu.findItem(R.id.menu_remove_bookmark).setVisible(true);
    }

    private void openComments() {
        Entry entry = display.getEntry();
        // The comments URL travels as the intent's data, where FacebookCommentsActivity reads it
        // back.
        Intent intent = FacebookCommentsActivity.getLaunchIntent(activity, entry.getFacebookCommentsUrl());
        activity.startActivity(intent);
    }

    public void setEntry(Entry entry) {
        // For ads only the action bar is hidden, and the menu items and share target keep their
        // previous state.
        if (entry.isAd()) {
            activity.getActionBar().hide();
        }
        else {
            activity.getActionBar().show();
            // Comments show only for entries that are not link-outs and allow comments; a link-out
            // entry with comments allowed still hides them.
            boolean showComments = !entry.isLinkOut() && entry.areCommentsAllowed();
            menu.findItem(R.id.menu_comments).setVisible(showComments);
            boolean isBookmarked = entries.contains(entry);
            menu.findItem(R.id.menu_add_bookmark).setVisible(!isBookmarked);
            menu.findItem(R.id.menu_remove_bookmark).setVisible(isBookmarked);
            shareActionProvider.setShareEntry(entry);
        }
    }
}
