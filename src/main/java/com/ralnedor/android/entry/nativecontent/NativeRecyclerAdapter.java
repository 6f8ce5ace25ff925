/*
 * Turns an entry's content response into RecyclerView rows and controls the media inside them.
 * Positions fall into five bands in a fixed order: one head row, the content list, at most one tag
 * row, the recirculation entries, and the TABOOLA rows counted by the response. getItemCount,
 * getType, getContentItem and the RECIRC_ITEM binding all subtract the same offsets, so they must
 * change together. Each row's type ordinal is its view type, and binding casts the holder's
 * binding by that type. The maps keep embed heights, embed snapshots and video positions across
 * recycling. The scroll listener, onViewRecycled and onPause all stop videos through stopVideo.
 */
package com.ralnedor.android.entry.nativecontent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fuzz.android.util.FZLog;
import com.garrobex.mobile.sdk.player.Binder;
import com.garrobex.mobile.sdk.player.OneSDK;
import com.garrobex.mobile.sdk.player.Player;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.ralnedor.android.R;
import com.ralnedor.android.author.AuthorBioActivity;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.base.widget.EnhancedLinearLayoutManager;
import com.ralnedor.android.base.widget.HeightSensitiveWebView;
import com.ralnedor.android.base.widget.VidibleLoader;
import com.ralnedor.android.base.widget.VidibleLoader$1;
import com.ralnedor.android.base.widget.YoutubeLoader;
import com.ralnedor.android.base.widget.YoutubeLoader$1;
import com.ralnedor.android.base.web.EntryUrlHandler;
import com.ralnedor.android.databinding.FragmentNativeBlockquoteItemBinding;
import com.ralnedor.android.databinding.FragmentNativeCollectionItemBinding;
import com.ralnedor.android.databinding.FragmentNativeEmbedItemBinding;
import com.ralnedor.android.databinding.FragmentNativeHeadItemBinding;
import com.ralnedor.android.databinding.FragmentNativeImageItemBinding;
import com.ralnedor.android.databinding.FragmentNativePullquoteItemBinding;
import com.ralnedor.android.databinding.FragmentNativeRyotItemBinding;
import com.ralnedor.android.databinding.FragmentNativeTagTextItemBinding;
import com.ralnedor.android.databinding.FragmentNativeTextItemBinding;
import com.ralnedor.android.databinding.FragmentNativeTweetItemBinding;
import com.ralnedor.android.databinding.FragmentNativeVidibleItemBinding;
import com.ralnedor.android.databinding.FragmentNativeYoutubeHtmlItemBinding;
import com.ralnedor.android.databinding.FragmentNativeYoutubeItemBinding;
import com.ralnedor.android.databinding.ListItemAuthorBinding;
import com.ralnedor.android.databinding.ListItemRecircBinding;
import com.ralnedor.android.entry.interfaces.YouTubeHook;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse.ContentListItem;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse.ContentListItemType;
import com.ralnedor.android.sections.SectionApiResponse;
import com.ralnedor.android.sections.bignews.BigNewsActivity;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.Preferences;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetView;

import co.lujun.androidtagview.TagContainerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of a native entry page, in order: the head (title, section, authors), the content list,
 * the big-news tags, the recirculation entries and the Taboola embed. A tap on a video row plays
 * it in place; a tap on a collection opens its slideshow.
 */
public final class NativeRecyclerAdapter extends RecyclerView.Adapter<NativeViewHolder> implements View.OnClickListener {

    /**
     * Last reported height of each embed row, by position, so a recreated row starts at its size.
     */
    public HashMap<Integer, Integer> embedHeights = new HashMap<>();
    /**
     * Playback position of each video left, by video id, so it resumes there.
     */
    public HashMap<String, Long> videoSeekTimes = new HashMap<>();
    /**
     * Snapshot of each recycled embed row, by position, shown over the row while it loads again.
     */
    public Map<Integer, Bitmap> embedFreezes = new HashMap<>();
    public int fontSize = Preferences.sInstance.getFontSize();
    public EntryNativeViewFragment entryNativeViewFragment;
    public EntryContentApiResponse entryContentApiResponse;
    public RecyclerView recyclerView;
    public BaseActivity baseActivity;
    public EnhancedLinearLayoutManager enhancedLinearLayoutManager;
    /**
     * Set outside this file while the page is being recreated; stopVideo then passes it to
     * clearVideo and keeps the saved position, and onResume sets it back to false.
     */
    public boolean isChangingConfigurations;

    private final FontSizeAdjuster fontSizeAdjuster = new FontSizeAdjuster();
    /**
     * Tweets loaded so far, by id, filled by createTweetsCallback and read when TWITTER rows bind;
     * a row whose tweet has not arrived yet binds empty.
     */
    private final HashMap<Long, Tweet> tweets = new HashMap<>();

    /**
     * Stops the videos of the rows scrolled out of sight.
     */
    public final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                View child = rv.getChildAt(i);
                // A child counts as out of sight only when it lies wholly above the top or wholly
                // below the list's height, so partly visible rows keep playing; with a height of
                // 1000, a child spanning 950 to 1400 is left alone.
                if (child.getBottom() <= 0 || child.getTop() >= rv.getHeight()) {
                    stopVideo((NativeViewHolder) rv.getChildViewHolder(child));
                }
            }
        }
    };

    /**
     * The fragment's activity is cast to BaseActivity here, and entryContentApiResponse starts
     * null, so the adapter reports no rows until the caller sets a response.
     */
    public NativeRecyclerAdapter(EntryNativeViewFragment fragment, EnhancedLinearLayoutManager layoutManager, RecyclerView recyclerView) {
        this.entryNativeViewFragment = fragment;
        this.baseActivity = (BaseActivity) fragment.getActivity();
        this.enhancedLinearLayoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    public static boolean hasInvalidContentResponse(EntryContentApiResponse response) {
        // A null anywhere along response, results, entry or content_list makes the whole response
        // count as invalid, and that zeroes every band of rows, not only the content.
        return response == null || response.results == null || response.results.entry == null
                || response.results.entry.content_list == null;
    }

    /**
     * The ids of the tweets among the items, to be loaded in one call.
     */
    public static List<Long> getTweetCollections(ContentListItem[] items) {
        List<Long> ids = new ArrayList<>();
        for (ContentListItem item : items) {
            // Tweet items without an id are skipped, so the list can be shorter than the number of
            // tweet items; repeated ids are kept.
            if (item.getType() == ContentListItemType.TWITTER && item.data.twitter_id != null) {
                ids.add(item.data.twitter_id);
            }
        }
        return ids;
    }

    /**
     * Shows HTML in a web view of the page; links tapped in it are routed as the entry's own links.
     */
    public static void loadRawHtml(EntryNativeViewFragment fragment, WebView webView, String html) {
        // The handler is built from the fragment's entry and its activity, so links in the HTML
        // are handled like the entry's own links.
        final EntryUrlHandler urlHandler = EntryUrlHandler.createUrlHandler(fragment.getEntry(), "",
                new EntryUrlHandler.OnEntryActionHandlerImpl((BaseActivity) fragment.getActivity()).onEntryActionHandler);
        webView.getSettings().setJavaScriptEnabled(true);
        // Every navigation inside the web view goes to the handler, and the boolean it returns
        // decides whether the web view loads the URL itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return urlHandler.shouldOverrideUrlLoading(view.getContext(), view, url);
            }
        });
        // The base URL is built from the entry's edition id and id, so relative references in the
        // HTML resolve against that entry's path.
        webView.loadDataWithBaseURL(String.format("http://news.example/mapi/v2/%s/entry/%s",
                fragment.getEntry().getEdition_id(), fragment.getEntry().getId()), html, "text/html", "utf-8", null);
    }

    public final void clearContent() {
        // With no response, every offset and count returns 0, so the notify empties the list.
        entryContentApiResponse = null;
        notifyDataSetChanged();
    }

    public final int headerOffset() {
        // With a valid response the head row sits at position 0 and content starts at 1.
        return hasInvalidContentResponse(entryContentApiResponse) ? 0 : 1;
    }

    public final int bnpOffset() {
        // The validity check comes first because getTags dereferences results.entry without
        // checking it.
        return hasInvalidContentResponse(entryContentApiResponse) || getTags().length == 0 ? 0 : 1;
    }

    private EntryContentApiResponse.NativeBigNews[] getTags() {
        EntryContentApiResponse.NativeBigNews[] tags = entryContentApiResponse.results.entry.tags_with_data;
        // A missing tags array reads as empty, so bnpOffset gives 0 and bindTags builds no names.
        return tags == null ? new EntryContentApiResponse.NativeBigNews[0] : tags;
    }

    private int contentCount() {
        return hasInvalidContentResponse(entryContentApiResponse) ? 0 : entryContentApiResponse.results.entry.content_list.length;
    }

    /**
     * Recirculation rows follow the content, so they are counted only with content.
     */
    private List<com.ralnedor.android.entry.Entry> getRecirc() {
        RecircDataController controller = entryNativeViewFragment == null ? null : entryNativeViewFragment.recircDataController;
        // A missing fragment, controller or stored data gives an empty list, so the recirculation
        // band simply has no rows.
        if (hasInvalidContentResponse(entryContentApiResponse) || controller == null || !controller.hasStoredData()) {
            return new ArrayList<>();
        }
        // The stored data is cast to SectionApiResponse and read again on every call; counting,
        // typing and binding each call this, so its size must stay the same between those calls.
        return ((SectionApiResponse) controller.getStoredData()).getResults();
    }

    private int taboolaCount() {
        // The response gives this count, and it is the number of TABOOLA rows at the end of the
        // list.
        return hasInvalidContentResponse(entryContentApiResponse) ? 0 : entryContentApiResponse.taboolaOffset();
    }

    @Override
    public int getItemCount() {
        // For example, 1 head row, 12 content rows, 1 tag row, 3 recirculation rows and 1 TABOOLA
        // row give 18 rows; with no valid response every term is 0.
        return headerOffset() + contentCount() + bnpOffset() + getRecirc().size() + taboolaCount();
    }

    private ContentListItem getContentItem(int position) {
        // Positions include the head row, so position 1 maps to content_list[0]; callers must pass
        // a position inside the content band.
        return entryContentApiResponse.results.entry.content_list[position - headerOffset()];
    }

    /**
     * The position is walked through the bands by subtracting each band's size in turn. With 1
     * head row, 12 content rows, 1 tag row and 3 recirculation rows: 0 is AUTHOR, 1 to 12 take
     * their item's type, 13 is BNPTAGS, 14 to 16 are RECIRC_ITEM, and 17 onward is TABOOLA.
     */
    private ContentListItemType getType(int position) {
        if (position < headerOffset()) {
            return ContentListItemType.AUTHOR;
        }
        position -= headerOffset();
        if (position < contentCount()) {
            return entryContentApiResponse.results.entry.content_list[position].getType();
        }
        position -= contentCount();
        if (position < bnpOffset()) {
            return ContentListItemType.BNPTAGS;
        }
        position -= bnpOffset();
        // Any position past the recirculation band is TABOOLA; it is not checked against
        // getItemCount.
        return position < getRecirc().size() ? ContentListItemType.RECIRC_ITEM : ContentListItemType.TABOOLA;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is turned back into the type with values() in onCreateViewHolder, so both
        // sides stay in step even if the enum is reordered.
        return getType(position).ordinal();
    }

    private static int getLayoutResId(ContentListItemType type) {
        switch (type) {
            case AUTHOR:
                return R.layout.fragment_native_head_item;
            case TEXT:
                return R.layout.fragment_native_text_item;
            case BLOCKQUOTE:
                return R.layout.fragment_native_blockquote_item;
            case PULLQUOTE:
                return R.layout.fragment_native_pullquote_item;
            case IMAGE:
                return R.layout.fragment_native_image_item;
            case COLLECTION:
                return R.layout.fragment_native_collection_item;
            case EMBED:
                return R.layout.fragment_native_embed_item;
            case RYOT:
                return R.layout.fragment_native_ryot_item;
            case YOUTUBE:
                return R.layout.fragment_native_youtube_item;
            case YOUTUBE_HTML:
                return R.layout.fragment_native_youtube_html_item;
            case VIDIBLE:
                return R.layout.fragment_native_vidible_item;
            case TWITTER:
                return R.layout.fragment_native_tweet_item;
            case BNPTAGS:
                return R.layout.fragment_native_tag_text_item;
            case RECIRC_ITEM:
                return R.layout.list_item_recirc;
            // Any type not listed above gets the empty row layout.
            default:
                return R.layout.fragment_native_empty;
        }
    }

    @Override
    public NativeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContentListItemType type = ContentListItemType.values()[viewType];
        if (type == ContentListItemType.TABOOLA) {
            // the fragment keeps the one Taboola row, so its page is loaded once
            NativeViewHolder taboola = entryNativeViewFragment.taboola;
            // The shared row may still be attached to an earlier list, and a view can have only
            // one parent, so it is detached before being returned.
            if (taboola.itemView.getParent() != null) {
                ((ViewGroup) taboola.itemView.getParent()).removeView(taboola.itemView);
            }
            // Being unrecyclable keeps the list from putting the shared holder into its pool for
            // reuse at another position.
            taboola.setIsRecyclable(false);
            return taboola;
        }
        // The holder keeps its type, and binding, clicks and stopVideo switch on that type rather
        // than on the position.
        return new NativeViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(type), parent, false), type);
    }

    @Override
    public void onBindViewHolder(NativeViewHolder holder, int position) {
        // Only the first content row, right after the head row (position 1 with a valid response),
        // is the top item.
        boolean topItem = position == headerOffset();
        // The fragment's entry is read for every row, so it must be set before any binding.
        String editionId = entryNativeViewFragment.getEntry().getEdition_id();
        switch (holder.type) {
            case AUTHOR:
                bindHead((FragmentNativeHeadItemBinding) holder.binding);
                break;
            case TEXT:
                ((FragmentNativeTextItemBinding) holder.binding).setRawHtmlText(getContentItem(position).data.sHtml);
                ((FragmentNativeTextItemBinding) holder.binding).setEditionId(editionId);
                break;
            case BLOCKQUOTE:
                ((FragmentNativeBlockquoteItemBinding) holder.binding).setRawHtmlText(getContentItem(position).data.sHtml);
                ((FragmentNativeBlockquoteItemBinding) holder.binding).setEditionId(editionId);
                break;
            case PULLQUOTE:
                ((FragmentNativePullquoteItemBinding) holder.binding).setItemData(getContentItem(position).data);
                break;
            case IMAGE:
                ((FragmentNativeImageItemBinding) holder.binding).setTopItem(topItem);
                ((FragmentNativeImageItemBinding) holder.binding).setContentListItem(getContentItem(position));
                break;
            case COLLECTION:
                // The cover is the first slide's image, or null when the collection or its slides
                // are missing or empty.
                EntryContentApiResponse.Collection collection = getContentItem(position).data.collection;
                ((FragmentNativeCollectionItemBinding) holder.binding).setTopItem(topItem);
                ((FragmentNativeCollectionItemBinding) holder.binding).setClickHandler(this);
                ((FragmentNativeCollectionItemBinding) holder.binding).setImage(collection != null && collection.slides != null
                        && collection.slides.length > 0 ? collection.slides[0].image : null);
                break;
            case EMBED:
                bindEmbed((FragmentNativeEmbedItemBinding) holder.binding, position, getContentItem(position).data.code);
                break;
            case RYOT:
                ((FragmentNativeRyotItemBinding) holder.binding).setTopItem(topItem);
                ((FragmentNativeRyotItemBinding) holder.binding).setClickHandler(this);
                ((FragmentNativeRyotItemBinding) holder.binding).setMeta(getContentItem(position).data.meta);
                break;
            case YOUTUBE:
                FragmentNativeYoutubeItemBinding youtube = (FragmentNativeYoutubeItemBinding) holder.binding;
                youtube.setTopItem(topItem);
                youtube.setClickHandler(this);
                youtube.setYoutubeHook(getYouTubeHook());
                youtube.setYoutubeMeta(getContentItem(position).data.meta);
                // videoId is also set directly on the loader, because playYoutube reads
                // loader.videoId and does nothing when it is empty.
                youtube.youtubeEmbed.videoId = getContentItem(position).data.meta.videoId;
                break;
            case YOUTUBE_HTML:
                FragmentNativeYoutubeHtmlItemBinding youtubeHtml = (FragmentNativeYoutubeHtmlItemBinding) holder.binding;
                youtubeHtml.setTopItem(topItem);
                youtubeHtml.setClickHandler(this);
                youtubeHtml.setYoutubeHook(getYouTubeHook());
                youtubeHtml.setYoutubeHtmlMeta(getContentItem(position).data.meta);
                youtubeHtml.youtubeHtmlEmbed.videoId = getContentItem(position).data.meta.videoId;
                break;
            case VIDIBLE:
                ((FragmentNativeVidibleItemBinding) holder.binding).setTopItem(topItem);
                ((FragmentNativeVidibleItemBinding) holder.binding).setClickHandler(this);
                ((FragmentNativeVidibleItemBinding) holder.binding).setVidibleMeta(getContentItem(position).data.meta);
                break;
            case TWITTER:
                ViewGroup tweetContainer = ((FragmentNativeTweetItemBinding) holder.binding).tweetContainer;
                // A recycled row may still hold another tweet's view, so the container is cleared
                // before every bind.
                tweetContainer.removeAllViews();
                Tweet tweet = tweets.get(getContentItem(position).data.twitter_id);
                // Before the tweets callback arrives the row stays empty; the full rebind the
                // callback triggers fills it in.
                if (tweet != null) {
                    tweetContainer.addView(new TweetView(tweetContainer.getContext(), tweet));
                }
                break;
            case BNPTAGS:
                bindTags((FragmentNativeTagTextItemBinding) holder.binding);
                break;
            case RECIRC_ITEM:
                ((ListItemRecircBinding) holder.binding).setRecircClickListener(new RecircClickListener());
                ((ListItemRecircBinding) holder.binding).setEntry(getRecirc().get(position - headerOffset() - contentCount() - bnpOffset()));
                break;
            default:
                break;
        }
        // Skipped when the holder has no binding; otherwise the pending values are applied now
        // instead of on the next frame.
        if (holder.binding != null) {
            holder.binding.executePendingBindings();
        }
        fontSizeAdjuster.adjust(holder.type, holder.itemView);
    }

    private void bindHead(FragmentNativeHeadItemBinding binding) {
        final EntryContentApiResponse.ContentEntry entry = entryContentApiResponse.results.entry;
        // Only the first author decides the headshot; a missing or empty author list gives no
        // author and no image.
        EntryContentApiResponse.NativeAuthor author = entry.author_names != null && entry.author_names.length > 0 ? entry.author_names[0] : null;
        binding.setEntry(entry);
        binding.setAuthor(author);
        binding.setShowImage(author != null && author.headshot != null);
        binding.setHasSgpHeader(!TextUtils.isEmpty(entry.sgp_header));
        binding.setHasEntryDescription(!TextUtils.isEmpty(entry.description));
        binding.setHasPartnerLogo(entry.partner_logo != null);
        binding.setPartnerLogo(entry.partner_logo != null ? entry.partner_logo.logo : null);
        // Each bind of the head row sets a new layout manager and authors adapter, replacing the
        // ones from any earlier bind.
        binding.authors.setLayoutManager(new LinearLayoutManager(binding.authors.getContext()));
        binding.authors.setAdapter(new AuthorsAdapter(entry.author_names, entry.edition_id));
    }

    private void bindTags(FragmentNativeTagTextItemBinding binding) {
        final EntryContentApiResponse.NativeBigNews[] tags = getTags();
        final String editionId = entryContentApiResponse.results.entry.edition_id;
        List<String> names = new ArrayList<>();
        for (EntryContentApiResponse.NativeBigNews tag : tags) {
            names.add(tag.name);
        }
        binding.setHasTags(!names.isEmpty());
        binding.tagContainer.setTags(names);
        // The listener captures this bind's tags array, and the tapped index points into it, so
        // names must be built in the same order as tags.
        binding.tagContainer.setOnTagClickListener(new TagContainerLayout.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                baseActivity.startActivity(BigNewsActivity.getLaunchIntent(baseActivity, editionId, tags[position].slug, tags[position].name));
            }
        });
    }

    /**
     * The row keeps its last height; a snapshot taken when it was recycled covers it until the
     * page reports a height again.
     */
    private void bindEmbed(final FragmentNativeEmbedItemBinding binding, final int position, String code) {
        // A stored height sizes the freeze container before the page loads, so the row starts at
        // its last known size.
        Integer height = embedHeights.get(position);
        if (height != null) {
            binding.freezeContainer.setInitialFreezeViewLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        final Bitmap frozen = embedFreezes.get(position);
        // The snapshot is shown only once the container is initialized; otherwise the row loads
        // without a cover.
        if (frozen != null && binding.freezeContainer.initialized) {
            binding.freezeContainer.freezeView.setImageBitmap(frozen);
            binding.freezeContainer.freezeView.setVisibility(View.VISIBLE);
        }
        binding.setHeightChangeCallback(new HeightSensitiveWebView.HeightChangeCallback() {
            @Override
            public void onHeightChange(HeightSensitiveWebView webView, int newHeight) {
                // Every reported height is saved by position for the next bind.
                embedHeights.put(position, newHeight);
                // Only the first report after a rebind finds a snapshot; it removes the snapshot,
                // calls unfreeze and then frees the bitmap, so later reports skip this step.
                if (embedFreezes.get(position) != null) {
                    Bitmap old = embedFreezes.remove(position);
                    binding.freezeContainer.unfreeze(300, false);
                    old.recycle();
                }
            }
        });
        // The embed code goes through loadRawHtml, so links tapped in the embed are routed like
        // the entry's links.
        loadRawHtml(entryNativeViewFragment, binding.nativeEmbed, code);
    }

    @Override
    public void onViewRecycled(NativeViewHolder holder) {
        super.onViewRecycled(holder);
        // Any video is stopped before the row can be reused, which saves its position.
        stopVideo(holder);
        // A snapshot is taken only while the holder still has a position, because the bitmap is
        // stored under that position for bindEmbed to show.
        if (holder.type == ContentListItemType.EMBED && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            Bitmap bitmap = ((FragmentNativeEmbedItemBinding) holder.binding).freezeContainer.createBitmap();
            if (bitmap != null) {
                // put returns the bitmap it replaced, which is recycled unless it is the very
                // object now stored.
                Bitmap old = embedFreezes.put(holder.getAdapterPosition(), bitmap);
                if (old != null && old != bitmap) {
                    old.recycle();
                }
            }
        }
    }

    private YouTubeHook getYouTubeHook() {
        // Null when the activity does not implement YouTubeHook, and the video bindings then
        // receive null.
        return baseActivity instanceof YouTubeHook ? (YouTubeHook) baseActivity : null;
    }

    /**
     * Row taps: a video plays in place, a collection opens its slideshow, a 360° item opens its link.
     */
    @Override
    public void onClick(View v) {
        // The tapped view can sit deep inside the row, so the holder is found from the view
        // instead of from a stored position.
        NativeViewHolder holder = (NativeViewHolder) recyclerView.findContainingViewHolder(v);
        // Rows that are being removed or are not yet laid out have no position, and taps on them
        // are ignored.
        if (holder == null || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // Read before the switch for every tap; in this file the adapter is the click handler only
        // for content rows, so the position lies in the content band.
        ContentListItem item = getContentItem(holder.getAdapterPosition());
        switch (holder.type) {
            case YOUTUBE:
            case YOUTUBE_HTML:
                // The cast relies on the click coming from the loader view itself.
                playYoutube((YoutubeLoader) v);
                break;
            case VIDIBLE:
                playVidible((VidibleLoader) v, item.data.meta.videoId);
                break;
            case COLLECTION:
                // A collection without slides opens nothing; otherwise every slide's image is
                // passed in order.
                if (item.data.collection == null || item.data.collection.slides == null) {
                    break;
                }
                ArrayList<EntryContentApiResponse.SlideImage> slides = new ArrayList<>();
                for (EntryContentApiResponse.Slide slide : item.data.collection.slides) {
                    slides.add(slide.image);
                }
                baseActivity.startActivity(new Intent(baseActivity, NativeSlideshowActivity.class)
                        .putExtra(NativeSlideshowActivity.SLIDES, slides));
                break;
            case RYOT:
                // The item's url is routed as if it had been tapped in the entry, with no web
                // view, so the handler decides what opens it.
                new EntryUrlHandler(new EntryUrlHandler.OnEntryActionHandlerImpl(baseActivity).onEntryActionHandler, "",
                        entryNativeViewFragment.getEntry()).shouldOverrideUrlLoading(baseActivity, null, item.data.meta.url);
                break;
            default:
                break;
        }
    }

    /**
     * The player goes in a fragment over the poster, started where the video was left.
     */
    private void playYoutube(YoutubeLoader loader) {
        // A video that is already loaded, or a missing id, makes the tap do nothing, so repeated
        // taps do not add more players.
        if (loader.videoIsLoaded() || TextUtils.isEmpty(loader.videoId)) {
            return;
        }
        // The player fragment is added into the loader by view id, so a loader without an id gets
        // a generated one.
        if (loader.getId() == View.NO_ID) {
            loader.setId(View.generateViewId());
        }
        Long seekTime = videoSeekTimes.get(loader.videoId);
        // The saved position is a long but is stored as an int on the loader; with no saved
        // position the video starts at 0.
        loader.seekTime = seekTime == null ? 0 : seekTime.intValue();
        loader.imageLoader.setVisibility(View.GONE);
        loader.imageView.setVisibility(View.GONE);
        YouTubePlayerSupportFragment playerFragment = YouTubePlayerSupportFragment.newInstance();
        ((FragmentActivity) loader.getContext()).getSupportFragmentManager().beginTransaction()
                .add(loader.getId(), playerFragment, "YOUTUBE_PLAYER:" + loader.hashCode())
                .commitNowAllowingStateLoss();
        // The next step is posted to AsyncUtils.handler, so it runs after this click returns, with
        // the fragment already added.
        AsyncUtils.handler.post(new YoutubeLoader$1(loader, playerFragment));
    }

    /**
     * The player view replaces the poster; the player plays from where the video was left.
     */
    private void playVidible(VidibleLoader loader, String videoId) {
        // As with YouTube rows, a loaded video or a missing id makes the tap do nothing.
        if (loader.videoIsLoaded() || TextUtils.isEmpty(videoId)) {
            return;
        }
        // Each play creates a new Binder around the player view, and stopVideo later reaches the
        // player through it.
        loader.binder = new Binder(loader.playerView);
        loader.playerView.setVisibility(View.VISIBLE);
        loader.imageLoader.setVisibility(View.GONE);
        loader.imageView.setVisibility(View.GONE);
        Long seekTime = videoSeekTimes.get(videoId);
        // The saved position, or 0, is handed to the callback together with the loader.
        OneSDK.createPlayer(loader.getContext(), videoId, new VidibleLoader$1(loader, seekTime == null ? 0 : seekTime));
    }

    /**
     * A playing video is stopped and the poster shown again; its position is kept unless the page
     * is only being recreated.
     */
    private void stopVideo(NativeViewHolder holder) {
        // YouTube rows are stopped through their loader whatever their position; VIDIBLE rows need
        // a valid position because their video id comes from the content item.
        if (holder.type == ContentListItemType.YOUTUBE || holder.type == ContentListItemType.YOUTUBE_HTML) {
            YoutubeLoader loader = holder.type == ContentListItemType.YOUTUBE
                    ? ((FragmentNativeYoutubeItemBinding) holder.binding).youtubeEmbed
                    : ((FragmentNativeYoutubeHtmlItemBinding) holder.binding).youtubeHtmlEmbed;
            if (loader.videoIsLoaded()) {
                // clearVideo returns the position; during recreation it is not stored, so any
                // earlier saved position is kept.
                long seekTime = loader.clearVideo(isChangingConfigurations);
                if (!isChangingConfigurations) {
                    videoSeekTimes.put(loader.videoId, seekTime);
                }
            }
        } else if (holder.type == ContentListItemType.VIDIBLE && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            VidibleLoader loader = ((FragmentNativeVidibleItemBinding) holder.binding).vidibleEmbed;
            Player player = loader.binder != null ? loader.binder.getPlayer() : null;
            // Without a player nothing happens. Otherwise the current time is saved under the
            // item's video id, the player is paused and detached, and the poster shows again;
            // INVISIBLE keeps the player view's space in the layout.
            if (player != null) {
                videoSeekTimes.put(getContentItem(holder.getAdapterPosition()).data.meta.videoId,
                        player.getProperties().video.getTime().getCurrent());
                player.pause();
                loader.binder.setPlayer(null);
                loader.playerView.setVisibility(View.INVISIBLE);
                loader.imageLoader.setVisibility(View.VISIBLE);
                loader.imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void onResume() {
        // Clears the flag set for a recreation, so stops after this point save positions again.
        isChangingConfigurations = false;
    }

    public final void onPause() {
        if (recyclerView == null) {
            return;
        }
        // Only attached children are stopped here; rows already in the recycled pool were stopped
        // in onViewRecycled.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            stopVideo((NativeViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i)));
        }
    }

    /**
     * Loaded tweets are kept by id and their rows bound again.
     */
    public final Callback<List<Tweet>> createTweetsCallback() {
        return new Callback<List<Tweet>>() {
            @Override
            public void success(Result<List<Tweet>> result) {
                // A tweet that comes back again under the same id replaces the earlier one.
                for (Tweet tweet : result.data) {
                    tweets.put(tweet.id, tweet);
                }
                // Every row is rebound, not only the tweet rows, because the positions of tweet
                // rows are not tracked.
                notifyItemRangeChanged(0, getItemCount());
            }

            @Override
            public void failure(TwitterException exception) {
                // A failure is only logged, and tweet rows stay empty.
                FZLog.throwable(NativeRecyclerAdapter.class.getSimpleName(), exception);
            }
        };
    }

    /**
     * Handed to the recirculation rows, whose binding opens the tapped row's entry through it.
     */
    public final class RecircClickListener {
        public final NativeRecyclerAdapter adapter = NativeRecyclerAdapter.this;
    }

    /**
     * The names of the entry's authors; a tap opens the author's page.
     */
    private static final class AuthorsAdapter extends RecyclerView.Adapter<NativeViewHolder> {
        private final EntryContentApiResponse.NativeAuthor[] authors;
        private final String editionId;

        AuthorsAdapter(EntryContentApiResponse.NativeAuthor[] authors, String editionId) {
            // A null array becomes empty, so getItemCount returns 0 and no author rows show.
            this.authors = authors == null ? new EntryContentApiResponse.NativeAuthor[0] : authors;
            this.editionId = editionId;
        }

        @Override
        public NativeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NativeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_author, parent, false),
                    ContentListItemType.AUTHOR);
        }

        @Override
        public void onBindViewHolder(NativeViewHolder holder, int position) {
            // Each row captures its own author, so a tap opens that author's page with the edition
            // given by the entry.
            final EntryContentApiResponse.NativeAuthor author = authors[position];
            ((ListItemAuthorBinding) holder.binding).setAuthor(author);
            ((ListItemAuthorBinding) holder.binding).setAuthorClickHandler(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().startActivity(AuthorBioActivity.getLaunchIntent(v.getContext(), author.name, editionId));
                }
            });
            // The author and click handler are applied at once rather than on the next frame.
            holder.binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return authors.length;
        }
    }
}
