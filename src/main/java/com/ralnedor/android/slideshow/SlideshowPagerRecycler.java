/*
 * Keeps a pool of inflated slide page views for reuse. recycleView pushes a page back with its
 * spinner made visible again, getConvertView pops the most recent one or returns null when the
 * pool is empty, and getNewView inflates a fresh page with its holder as the tag. invalidateViews
 * drops the whole pool.
 */
package com.ralnedor.android.slideshow;

import android.view.LayoutInflater;
import android.view.View;

import com.ralnedor.android.R;
import com.ralnedor.android.api.util.CustomFont;
import com.ralnedor.android.api.util.HPLog;

import java.util.Stack;

import javax.inject.Inject;

public class SlideshowPagerRecycler {

	private static final HPLog log = new HPLog(SlideshowPagerRecycler.class);

	private final CustomFont customFont;
	private final LayoutInflater inflater;
	private final Stack<View> viewsStack;

	@Inject
	public SlideshowPagerRecycler(LayoutInflater inflater, CustomFont cf) {
		this.inflater = inflater;
		this.customFont = cf;

		viewsStack = new Stack<View>();
	}

	public void invalidateViews() {
		viewsStack.clear();
	}

	public View getConvertView() {
		return (!viewsStack.isEmpty()) ? viewsStack.pop() : null;
	}

	public View getNewView(boolean showTitleAndCaption) {
		View view = inflater.inflate(R.layout.slideshow_image, null);

		SlideshowImageViewHolder viewHolder = new SlideshowImageViewHolder(view, customFont);
		view.setTag(viewHolder);
		return view;
	}

	/**
	 * The view must come from getNewView, because its tag is cast to the image holder.
	 */
	public void recycleView(View view) {
		SlideshowImageViewHolder viewHolder = (SlideshowImageViewHolder)view.getTag();

		viewHolder.progressBar.setVisibility(View.VISIBLE);

		viewsStack.push(view);
	}
}
