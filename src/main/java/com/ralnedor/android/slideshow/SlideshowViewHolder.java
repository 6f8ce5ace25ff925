/*
 * Holds the title and caption views of a slide page, setting their fonts and making links in them
 * clickable, and binds HTML text into them.
 */
package com.ralnedor.android.slideshow;

import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.api.util.CustomFont;

public class SlideshowViewHolder {
	public ViewGroup group;
	public TextView txtTitle;
	public TextView txtCaption;

	public SlideshowViewHolder(View view, CustomFont cf) {
		group = (ViewGroup)view.findViewById(R.id.llCaption);

		txtTitle = (TextView)view.findViewById(R.id.txtTitle);
		txtTitle.setMovementMethod(LinkMovementMethod.getInstance());
		cf.setFont(txtTitle, CustomFont.FontType.BENTONSANS_BOLDCONDENSED);

		txtCaption = (TextView)view.findViewById(R.id.txtCaption);
		txtCaption.setMovementMethod(LinkMovementMethod.getInstance());
		cf.setFont(txtCaption, CustomFont.FontType.BENTONSANS_MEDIUM);
	}

	public void bindView(String title, String caption, boolean showTitleAndCaption) {
		// A null title clears the field; otherwise the title is trimmed before HTML parsing.
		Spanned sTitle = (title != null) ? Html.fromHtml(title.trim()) : null;
		txtTitle.setText(sTitle);
		// Resets any scrolling left over from the slide this view showed before.
		txtTitle.scrollTo(0, 0);

		Spanned sCaption = Html.fromHtml(caption);
		txtCaption.setText(sCaption);
		txtCaption.scrollTo(0, 0);

		setVisibility(showTitleAndCaption);
	}

	/**
	 * GONE hides the whole caption group and frees its space.
	 */
	public void setVisibility(boolean isVisible) {
		group.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

}
