/*
 * Feeds the thumbnail grid one cell per slide image, loading each thumbnail into a Volley
 * NetworkImageView through an image loader obtained from the api. The cell at
 * currentlySelectedPosition uses its own layout. The activity calls setSelectedPosition on each
 * page change, which moves the highlight, and calls setShouldLoadImage as the grid's scroll state
 * changes.
 */
package com.ralnedor.android.slideshow;

import android.app.ActivityManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.ralnedor.android.R;
import com.ralnedor.android.api.softcache.BitmapLruCache;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.models.embeds.SlideImage;
import com.ralnedor.android.api.v1_1.models.embeds.Slideshow;

import java.util.List;

public class SlideshowGridViewAdapter extends BaseAdapter {

	private static final int VIEW_TYPE_SELECTED = 0;
	private static final int VIEW_TYPE_UNSELECTED = 1;

	private static final HPLog log = new HPLog(SlideshowGridViewAdapter.class);

	/**
	 * Starts at 0, matching the pager's first page.
	 */
	private int currentlySelectedPosition;
	private final List<SlideImage> slideImages;
	private final LayoutInflater layoutInflater;
	private final Slideshow slideshow;
	/**
	 * Switched off during flings by the activity's scroll listener.
	 */
	private boolean shouldLoadImage = true;
	private final ImageLoader imageLoader;
	private final BitmapLruCache bitmapLruCache;
	private final Mapi api;

	public SlideshowGridViewAdapter(Context ctx, Mapi api, Slideshow slideshow) {
		this.api = api;
		this.slideshow = slideshow;
		this.slideImages = slideshow.getSlideimages();
		this.layoutInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = api.newImageLoader(ctx);
		ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		this.bitmapLruCache = new BitmapLruCache(am);
	}

	/**
	 * Refreshes the grid only on the change from off to on, so cells are bound again once a fling
	 * ends; repeating the same value does nothing else.
	 */
	public void setShouldLoadImage(boolean shouldLoadImage) {
		if ( shouldLoadImage && !this.shouldLoadImage ) {
			notifyDataSetChanged();
		}

		this.shouldLoadImage = shouldLoadImage;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getCount() {
		return slideImages.size();
	}

	@Override
	public Object getItem(int position) {
		return slideImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two types let the grid recycle selected and unselected cells separately, so a reused view
	 * has the layout its type needs.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	public void setSelectedPosition(int position) {
		this.currentlySelectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Depends on the selection, which is why setSelectedPosition calls notifyDataSetChanged to
		// reassign types.
		return (position == this.currentlySelectedPosition) ? VIEW_TYPE_SELECTED : VIEW_TYPE_UNSELECTED;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a fresh cell is inflated; a recycled convertView already matches the type for this
		// position.
		if ( convertView == null ) {
			switch ( getItemViewType(position) ) {
				case VIEW_TYPE_UNSELECTED:
					convertView = getUnselectedView();
					break;
				case VIEW_TYPE_SELECTED:
					convertView = getSelectedView();
					break;
			}
		}

		NetworkImageView image = (NetworkImageView)convertView.findViewById(R.id.preview_image);

		final SlideImage slideImage = (SlideImage)getItem(position);
		final String thumbUrl = slideImage.getThumbUrl();

		// The placeholder shows until the thumbnail arrives; setting the URL on a reused cell
		// points it at this slide's thumbnail.
		image.setDefaultImageResId(R.drawable.img_placeholder_small_square_dark);
		image.setImageUrl(thumbUrl, imageLoader);

		return convertView;
	}

	@Override
	public boolean isEmpty() {
		return slideImages.isEmpty();
	}

	/**
	 * Inflated without a parent view, so the item layout's root layout params are not applied.
	 */
	private View getSelectedView() {
		return layoutInflater.inflate(R.layout.slideshow_grid_view_item_selected, null);
	}

	private View getUnselectedView() {
		return layoutInflater.inflate(R.layout.slideshow_grid_view_item_unselected, null);
	}
}
