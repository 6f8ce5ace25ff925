package com.ralnedor.android.share;

import android.content.Context;
import android.content.Intent;
import android.widget.ShareActionProvider;

import com.ralnedor.android.api.v1_1.models.Entry;

/**
 * The share menu item of an entry or slideshow: shares the entry's title and link as text.
 */
public class EntryShareActionProvider extends ShareActionProvider {

    public EntryShareActionProvider(Context context) {
        super(context);
    }

    public void setShareEntry(Entry entry) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, entry.getLabel());
        intent.putExtra(Intent.EXTRA_TEXT, entry.getLabel() + " " + entry.getShareUrl());
        setShareIntent(intent);
    }
}
