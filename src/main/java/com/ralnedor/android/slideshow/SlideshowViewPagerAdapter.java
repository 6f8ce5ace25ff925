/*
 * Supplies the pager's pages, one per slide, and builds a different view for image, video, tweet,
 * animated GIF and quote slides. It also listens for page selection, records the selected position
 * and forwards the event to a parent listener. init must run before the pager asks for items,
 * because getCount and instantiateItem read the slide list it stores. Attached pages are kept in a
 * map keyed by position, and the selected position picks the current page from that map. Toggling
 * the title and caption walks every attached page but animates only the selected one.
 */
package com.ralnedor.android.slideshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Movie;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ralnedor.android.R;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.util.CustomFont;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.DeviceDimensions;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.OnDownloadListener;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.embeds.SlideImage;
import com.ralnedor.android.api.v1_1.models.embeds.SlideType;
import com.ralnedor.android.api.v1_1.models.embeds.Slideshow;
import com.ralnedor.android.video.VideoActivity;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SlideshowViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private static final HPLog log = new HPLog(SlideshowViewPagerAdapter.class);

    private CustomFont customFont;

    private LayoutInflater inflater;

    private DeviceDimensions deviceDimensions;

    private Mapi api;

    private SlideshowPagerRecycler slideshowPagerRecycler;

    private List<SlideImage> slides;

    private Animation slideUp;

    private Animation slideDown;

    /**
     * Title and caption state that new pages are built with; init resets it to true and
     * toggleTitleAndCaption flips it.
     */
    private boolean showTitleAndCaption;

    private ViewPager.OnPageChangeListener parentListener;

    private PhotoViewAttacher.OnViewTapListener parentPhotoViewTapListener;

    /**
     * Position last passed to onPageSelected, and 0 until the first selection event arrives.
     */
    private int currentlySelectedPosition;

    private Entry entry;

    /**
     * Views now attached to the pager, keyed by adapter position. instantiateItem adds them and
     * destroyItem removes them, so the map holds only pages the pager still keeps.
     */
    private final HashMap<Integer, View> currentPages;

    /**
     * Built once from the api with the application context and shared by every image, video
     * thumbnail and headshot load.
     */
    private ImageLoader imageLoader;

    private final ContextCommon contextCommon;


    @Inject
    public SlideshowViewPagerAdapter(final ContextCommon contextCommon,
                                     final CustomFont customFont,
                                     final LayoutInflater layoutInflater,
                                     final DeviceDimensions deviceDimensions,
                                     final Mapi api,
                                     final SlideshowPagerRecycler slideshowPagerRecycler) {
        this.contextCommon = contextCommon;
        this.api = api;
        this.inflater = layoutInflater;
        this.customFont = customFont;
        this.deviceDimensions = deviceDimensions;
        this.slideshowPagerRecycler = slideshowPagerRecycler;
        currentPages = new HashMap<>();
        imageLoader = api.newImageLoader(contextCommon.getApplicationContext());
    }

    /**
     * Detaches the page and clears the view tags it carries. Image pages keep their holder on the
     * root view, while every other slide type loses its root tag through parent.setTag(null).
     * Quote pages clear only the root tag.
     */
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        final View parent = (View) object;
        container.removeView(parent);
        // Removing by position means getCurrentPage returns null, not a detached view, once the
        // selected page is destroyed.
        currentPages.remove(position);

        // The slide list is read again to know which child view carries a tag, so the position
        // must still be valid in slides.
        final SlideImage slide = slides.get(position);
        final SlideType slideType = slide.getSlideType();

        if (slideType == SlideType.TYPE_IMAGE) {
            // recycled image pages keep their holder tag
            clearTag(parent, R.id.slideshow_imageview);
        } else {
            if (slideType == SlideType.TYPE_VIDEO) {
                clearTag(parent, R.id.slideshow_imageview);
            } else if (slideType == SlideType.TYPE_TWEET) {
                clearTag(parent, R.id.slideshow_twitter_user_headshot);
            } else if (slideType == SlideType.TYPE_ANIMATED_GIF) {
                clearTag(parent, R.id.animated_gif_view);
            }

            parent.setTag(null);
        }
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    /**
     * Returns null when the selected position has no attached page, for example before any page
     * has been built.
     */
    public View getCurrentPage() {
        return currentPages.get(currentlySelectedPosition);
    }

    /**
     * Must run before the pager uses this adapter, since slides stays null until then and getCount
     * would throw. The listener passed here receives every page selection.
     */
    public void init(final Entry entry,
                     final Slideshow slideshow, final Animation slideUp,
                     final Animation slideDown, final ViewPager.OnPageChangeListener parentListener,
                     final PhotoViewAttacher.OnViewTapListener parentPhotoViewTapListener) {
        this.entry = entry;
        this.slides = slideshow.getSlideimages();
        this.parentListener = parentListener;
        showTitleAndCaption = true;
        this.slideDown = slideDown;
        this.slideUp = slideUp;
        this.parentPhotoViewTapListener = parentPhotoViewTapListener;
    }

    /**
     * Dispatches on the slide type to one loader, adds the view at child index 0 and records it
     * under its position.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        log.d("instantiateItem " + position);

        final SlideImage slide = slides.get(position);
        View view = null;

        final SlideType slideType = slide.getSlideType();
        if (slideType == SlideType.TYPE_IMAGE) {
            view = loadImage(slide);
        } else if (slideType == SlideType.TYPE_TWEET) {
            view = loadTweet(slide);
        } else if (slideType == SlideType.TYPE_VIDEO) {
            view = loadVideo(slide);
        } else if (slideType == SlideType.TYPE_ANIMATED_GIF) {
            view = loadAnimatedGif(slide);
        } else if (slideType == SlideType.TYPE_QUOTE) {
            view = loadQuote(slide);
        }

        container.addView(view, 0);
        currentPages.put(position, view);

        // The view doubles as the key object, which isViewFromObject compares by identity.
        return view;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) { }

    @Override
    public void onPageScrollStateChanged(final int state) { }

    @Override
    public void onPageSelected(final int position) {
        // The position is stored before forwarding, so the parent listener already gets the new
        // page from getCurrentPage.
        currentlySelectedPosition = position;
        parentListener.onPageSelected(position);
    }

    /**
     * Flips the shared flag and applies it to every attached page, and pages built later pick up
     * the new value when they bind. For example, if pages 2, 3 and 4 are attached and 3 is
     * selected, only page 3 runs the slide animation while 2 and 4 change visibility at once.
     */
    public void toggleTitleAndCaption() {
        showTitleAndCaption = !showTitleAndCaption;
        final View currentPage = getCurrentPage();
        for (final View v : currentPages.values()) {
            hideOnPage(currentPage, v);
        }
    }

    private void animateToggleTitleAndCaption(final SlideshowViewHolder holder) {
        // slideUp is used when showing and slideDown when hiding. Visibility is set before the
        // animation starts on the holder's group.
        final Animation animation = showTitleAndCaption ? slideUp : slideDown;
        holder.setVisibility(showTitleAndCaption);
        holder.group.startAnimation(animation);
    }

    /**
     * Expects the view's tag to be a SlideshowImageViewHolder, as on views from the recycler. The
     * image load starts first, then the text is bound with the current flag, then the tap listener
     * from init is attached.
     */
    private void bindView(final View parentView, final SlideImage slide) {
        final SlideshowImageViewHolder holder = (SlideshowImageViewHolder) parentView.getTag();
        final String slideimageUrl = slide.getSlideimageUrl();
        setImage(holder.photoView, holder.progressBar, slideimageUrl);

        holder.bindView(slide.getTitle(), slide.getCaption(), showTitleAndCaption);
        holder.photoView.setOnViewTapListener(parentPhotoViewTapListener);
    }

    private void clearTag(final View parent, final int clientResId) {
        parent.findViewById(clientResId).setTag(null);
    }

    /**
     * Keeps the red, green and blue bytes of colorInt and replaces alpha with 0x7F, about half
     * opacity. For example, 0xFF336699 gives R 0x33, G 0x66, B 0x99 and returns 0x7F336699.
     */
    private int getTintedColor(final int colorInt) {
        final int R = colorInt >> 16 & 0xFF;
        final int G = colorInt >> 8 & 0xFF;
        final int B = colorInt & 0xFF;
        final int tintedColor = Color.argb(0x7F, R, G, B);
        return tintedColor;
    }

    private Spanned getTwitterLink(final SlideImage slide) {
        final String name = slide.getUserScreenname();
        final String url = "http://twitter.com/" + name;
        final String anchor = "&mdash; <a href=\"" + url + "\">@" + name + "</a>";

        return Html.fromHtml(anchor);
    }

    /**
     * Pages without a tag are skipped. Tweet and quote pages never set one, and destroyItem clears
     * it on other non-image pages.
     */
    private void hideOnPage(final View currentPage, final View nextPage) {
        final SlideshowViewHolder holder = (SlideshowViewHolder) nextPage.getTag();
        if (holder != null) {
            if (nextPage == currentPage) {
                animateToggleTitleAndCaption(holder);
            } else {
                holder.setVisibility(showTitleAndCaption);
            }
        }
    }

    /**
     * Tags the GIF view with its URL so the download can tell whether the view still wants it. The
     * progress bar is hidden on both success and error.
     */
    private View loadAnimatedGif(final SlideImage slide) {
        final View v = inflater.inflate(R.layout.slideshow_animated_gif, null);
        final AnimatedGifView gifView = (AnimatedGifView) v.findViewById(R.id.animated_gif_view);
        final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.pbLoading);

        final SlideshowViewHolder holder = new SlideshowViewHolder(v, customFont);
        holder.bindView(slide.getTitle(), slide.getCaption(), showTitleAndCaption);
        v.setTag(holder);

        final String url = slide.getSlideimageUrl();
        gifView.setTag(url);

        api.getMovie(url, new OnDownloadListener<Movie>() {
            @Override
            public boolean isCancelled() {
                // Compares against the current tag, so a cleared (null) tag or a different URL
                // means the download is cancelled.
                return !url.equals(gifView.getTag());
            }

            @Override
            public void onDownloadComplete(final String key, final Movie data) {
                gifView.setMovie(data);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onDownloadError(final String url, final Throwable exception) {
                progressBar.setVisibility(View.GONE);
            }
        });

        return v;
    }

    /**
     * Reuses a spare view from the recycler when one is available, otherwise asks the recycler for
     * a new one built with the current title and caption state. Either way, bindView refreshes the
     * image, the text and the tap listener.
     */
    private View loadImage(final SlideImage slide) {
        View view = slideshowPagerRecycler.getConvertView();

        if (view == null) {
            view = slideshowPagerRecycler.getNewView(showTitleAndCaption);
        }
        bindView(view, slide);

        return view;
    }

    /**
     * The quote body comes from the slide's tweet text, parsed as HTML with clickable links, and
     * the attribution reuses the Twitter link. No holder tag is set, so toggling titles leaves
     * quote pages alone.
     */
    private View loadQuote(final SlideImage slide) {
        final View layoutView = inflater.inflate(R.layout.slideshow_quote, null);
        final TextView quoteName = (TextView) layoutView.findViewById(R.id.slideshow_quote_name);
        final TextView quoteText = (TextView) layoutView.findViewById(R.id.slideshow_quote_text);
        final LinearLayout quoteLayout = (LinearLayout) layoutView.findViewById(R.id.quote_slide_layout);

        quoteText.setText(Html.fromHtml(slide.getTweetText()), TextView.BufferType.SPANNABLE);
        quoteText.setMovementMethod(LinkMovementMethod.getInstance());
        customFont.setFont(quoteText, CustomFont.FontType.IBIS_EXTRALIGHT);

        quoteName.setText(getTwitterLink(slide), TextView.BufferType.SPANNABLE);
        quoteName.setMovementMethod(LinkMovementMethod.getInstance());
        customFont.setFont(quoteName, CustomFont.FontType.IBIS_EXTRALIGHT);

        return layoutView;
    }

    /**
     * Tweet text and the screen-name link are clickable HTML. The headshot loads through the
     * shared ImageLoader with no progress bar, and no holder tag is set on the page.
     */
    private View loadTweet(final SlideImage slide) {
        final View layoutView = inflater.inflate(R.layout.slideshow_tweet, null);
        final ImageView headshot = (ImageView) layoutView.findViewById(R.id.slideshow_twitter_user_headshot);
        final TextView tweetScreenName = (TextView) layoutView.findViewById(R.id.slideshow_tweet_screen_name);
        final TextView tweetText = (TextView) layoutView.findViewById(R.id.slideshow_tweet_user_tweet);
        final LinearLayout tweetLayout = (LinearLayout) layoutView.findViewById(R.id.tweet_slide_layout);

        tweetText.setText(Html.fromHtml(slide.getTweetText()), TextView.BufferType.SPANNABLE);
        tweetText.setMovementMethod(LinkMovementMethod.getInstance());
        customFont.setFont(tweetText, CustomFont.FontType.IBIS_EXTRALIGHT);

        tweetScreenName.setText(getTwitterLink(slide), TextView.BufferType.SPANNABLE);
        tweetScreenName.setMovementMethod(LinkMovementMethod.getInstance());
        customFont.setFont(tweetScreenName, CustomFont.FontType.IBIS_EXTRALIGHT);

        setImage(headshot, slide.getUserHeadshot());
        return layoutView;
    }

    /**
     * Shows the slide's thumbnail and a play button, and a tap on either one launches the slide's
     * video. The thumbnail loads with no progress bar.
     */
    private View loadVideo(final SlideImage slide) {
        final View v = inflater.inflate(R.layout.slideshow_youtube, null);
        final ImageView imageView = (ImageView) v.findViewById(R.id.slideshow_imageview);
        final ImageView playButton = (ImageView) v.findViewById(R.id.slideshow_video_play_button);

        final SlideshowViewHolder holder = new SlideshowViewHolder(v, customFont);
        holder.bindView(slide.getTitle(), slide.getCaption(), showTitleAndCaption);
        v.setTag(holder);

        final String slideimageUrl = slide.getThumbUrl();
        setImage(imageView, null, slideimageUrl);

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                launchVideo(v.getContext(), slide.getVideo());
            }
        };

        playButton.setOnClickListener(listener);
        imageView.setOnClickListener(listener);
        return v;
    }

    /**
     * A null URL skips loading and leaves the view unchanged. Volley may call onResponse right
     * away with a cached or null bitmap and again when loading ends, so setImageBitmap may receive
     * null. The progress bar is set to INVISIBLE, which keeps its layout space.
     */
    private void setImage(final ImageView view, final ProgressBar progressBar, final String url) {
        if (url != null) {
            imageLoader.get(url, new ImageLoader.ImageListener() {

                @Override
                public void onResponse(final ImageLoader.ImageContainer response, final boolean isImmediate) {
                    final Bitmap bitmap = response.getBitmap();
                    view.setImageBitmap(bitmap);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onErrorResponse(final VolleyError error) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    private void setImage(final ImageView view, final String url) {
        setImage(view, null, url);
    }

    /**
     * URLs ending in .mp4 play in VideoActivity with the entry from init, and any other URL goes
     * to an ACTION_VIEW intent. The check is case sensitive, so a URL ending in .MP4 takes the
     * ACTION_VIEW path.
     */
    protected void launchVideo(final Context context, final String videoUrl) {
        Intent intent = null;
        if (videoUrl.endsWith(".mp4")){
            intent = VideoActivity.getLaunchIntent(context, entry, videoUrl);
        } else {
             intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(videoUrl));
        }

        context.startActivity(intent);
    }

}
