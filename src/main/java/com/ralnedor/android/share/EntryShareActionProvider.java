/*
 * Backs a share menu item: setShareEntry builds a plain-text ACTION_SEND intent from the entry's
 * share subject and text, and the default action opens the system chooser with it. Until
 * setShareEntry has been called, the action opens nothing but still reports the tap as handled.
 */
package com.ralnedor.android.share;

import android.content.Context;
import android.content.Intent;
import android.view.ActionProvider;
import android.view.View;

import com.ralnedor.android.api.v1_1.models.Entry;

/**
 * The share menu item of an entry or slideshow: shares the entry's subject and text through the
 * system's chooser.
 */
public class EntryShareActionProvider extends ActionProvider {

    private final Context context;
    /**
     * Null until setShareEntry runs; each call replaces it with a new intent.
     */
    private Intent shareIntent;

    public EntryShareActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    public void setShareEntry(Entry entry) {
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, entry.getShareSubject());
        shareIntent.putExtra(Intent.EXTRA_TEXT, entry.getShareText());
    }

    @Override
    public View onCreateActionView() {
        // Without an action view, the item is shown as a plain menu item and a tap reaches
        // onPerformDefaultAction.
        return null;
    }

    @Override
    public boolean onPerformDefaultAction() {
        if (shareIntent != null) {
            context.startActivity(Intent.createChooser(shareIntent, null));
        }
        // True even without an intent, so the tap is treated as handled either way.
        return true;
    }
}
