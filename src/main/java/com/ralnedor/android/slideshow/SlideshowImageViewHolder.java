/*
 * Adds the zoomable photo and its loading spinner to the title and caption holder for one
 * slideshow page.
 */
package com.ralnedor.android.slideshow;

import android.view.View;
import android.widget.ProgressBar;

import com.ralnedor.android.R;
import com.ralnedor.android.api.util.CustomFont;

import uk.co.senab.photoview.PhotoView;

public class SlideshowImageViewHolder extends SlideshowViewHolder {

	public PhotoView photoView;
	public ProgressBar progressBar;

	public SlideshowImageViewHolder(View view, CustomFont cf) {
		super(view, cf);

		this.photoView = (PhotoView)view.findViewById(R.id.slideshow_imageview);
		this.progressBar = (ProgressBar)view.findViewById(R.id.pbLoading);
	}
}
