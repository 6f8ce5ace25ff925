/*
 * Builds the author header fields from an Author model, choosing between alternative source
 * fields.
 */
package com.ralnedor.android.author;

import android.support.annotation.NonNull;

import com.fuzz.android.util.StringUtils;
import com.ralnedor.android.base.BaseViewModel;

public final class AuthorHeaderViewModel extends BaseViewModel<Author> {

    public String authorHeadshotUrl;

    public String authorBio;

    String authorName;

    public AuthorHeaderViewModel(@NonNull Author pModel) {
        super(pModel);

        authorHeadshotUrl = pModel.author_headshot;

        // Uses bio when it is non-empty, otherwise falls back to author_bio; the name below
        // prefers display_name over author_name the same way.
        authorBio = StringUtils.stringNotNullOrEmpty(pModel.bio)
                ? pModel.bio
                : pModel.author_bio;

        authorName = StringUtils.stringNotNullOrEmpty(pModel.display_name)
                ? pModel.display_name
                : pModel.author_name;
    }
}
