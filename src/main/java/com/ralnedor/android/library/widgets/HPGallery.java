/*
 * HPGallery extends the platform Gallery so its gestures are reported through onFlingListener as a
 * two-element array: the action and the horizontal velocity. galleryStatus decides whether a fling
 * also scrolls the gallery. SlideAdapter draws the slides from a GalleryParams. It builds each
 * page's frame once, reuses it on recycling, and loads the image either through the slide cache or
 * from a resource.
 */
package com.ralnedor.android.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ralnedor.android.library.R;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.Slide;
import com.ralnedor.android.library.feedapp.Slides;

/**
 * The gallery of a slideshow. It tells its listener of a long press, a fling (with its velocity)
 * and a tap as {action, velocity}; in FLIP status a fling moves no slides by itself, the listener
 * does.
 */
@SuppressWarnings("deprecation")
public class HPGallery extends Gallery {
	public enum GalleryStatus {
		FLIP, SCROLL
	}

	public enum GalleryAction {
		LONGPRESS, FLING, TAP
	}

	/** How the slides show: from the slide cache (isRemote) or from their own drawables. */
	public static class GalleryParams {
		public final Context context;
		public final Slides slides;
		public final boolean isRemote;
		public final int backgroundColor;
		/**
		 * layoutParams, backgroundColor and the padding apply to each page's frame; scaleType
		 * applies to the image inside it.
		 */
		public final Gallery.LayoutParams layoutParams;
		public final int paddingX, paddingY;
		public final ImageView.ScaleType scaleType;

		public GalleryParams(Context context, Slides slides, boolean isRemote, int backgroundColor,
				Gallery.LayoutParams layoutParams, int paddingX, int paddingY, ImageView.ScaleType scaleType,
				int placeholderResId, boolean isShowCaption, boolean isShowTitle) {
			this.context = context;
			this.slides = slides;
			this.isRemote = isRemote;
			this.backgroundColor = backgroundColor;
			this.layoutParams = layoutParams;
			this.paddingX = paddingX;
			this.paddingY = paddingY;
			this.scaleType = scaleType;
		}
	}

	/** One page a slide: a frame holding the slide's image (id slideshow_view_imgSlide). */
	public static class SlideAdapter extends BaseAdapter {
		private final GalleryParams params;

		public SlideAdapter(GalleryParams params) {
			this.params = params;
		}

		@Override
		public int getCount() {
			return params.slides.size();
		}

		@Override
		public Object getItem(int position) {
			return params.slides.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so an id identifies a place in the list rather than a
			// particular slide.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is assumed to be one of this adapter's frames. Only its image is
			// refreshed; the size, background and padding set when it was built stay as they are.
			FrameLayout frame = (FrameLayout) convertView;
			if (frame == null) {
				frame = new FrameLayout(params.context);
				frame.setLayoutParams(params.layoutParams);
				frame.setBackgroundColor(params.backgroundColor);
				frame.setPadding(params.paddingX, params.paddingY, params.paddingX, params.paddingY);
				ImageView image = new ImageView(params.context);
				image.setId(R.id.slideshow_view_imgSlide);
				image.setScaleType(params.scaleType);
				frame.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
			}
			// The image is found by id rather than kept in a field, so a recycled frame yields the
			// ImageView it was built with.
			ImageView image = (ImageView) frame.findViewById(R.id.slideshow_view_imgSlide);
			Slide slide = params.slides.get(position);
			if (params.isRemote) {
				// The slide cache is given the view, the image URL and the "slides" label. Nothing
				// is set on the view directly in this branch.
				AppHuffPost.fileSoftCache.slideCache.handleImageView(image, slide.imageUrl, "slides");
			} else {
				image.setImageResource(slide.imageResId);
			}
			return frame;
		}
	}

	public GalleryParams galleryParams;
	public Common.OnEventListener onFlingListener;
	private GalleryStatus galleryStatus = GalleryStatus.SCROLL;

	public HPGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGalleryStatus(GalleryStatus galleryStatus) {
		this.galleryStatus = galleryStatus;
	}

	private void tell(GalleryAction action, float velocityX) {
		if (onFlingListener != null) {
			// The listener receives Object[]{GalleryAction, Float}. velocityX is boxed, and it is
			// 0 for a long press or a tap.
			onFlingListener.onNotified(new Object[] {action, velocityX});
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		tell(GalleryAction.FLING, velocityX);
		// In FLIP status the fling is reported and consumed by returning true without calling
		// Gallery, so no scrolling happens. In SCROLL status Gallery handles the fling as usual.
		return galleryStatus == GalleryStatus.FLIP || super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// The superclass is not called, so Gallery's own long-press handling never runs.
		tell(GalleryAction.LONGPRESS, 0f);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		tell(GalleryAction.TAP, 0f);
		// The tap is reported first and then passed on to Gallery as well.
		return super.onSingleTapUp(e);
	}
}
