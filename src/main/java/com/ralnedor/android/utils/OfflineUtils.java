/*
 * Prefetches entry and native-content images so they can be shown later, for example without a
 * network. Each request uses Picasso's fetch with the memory cache bypassed for both reading and
 * writing, so the work only warms the download cache. loadOfflineEntryImage handles one Entry's
 * splash, landscape and thumbnail images and swallows any error. cacheNativeContentImages walks an
 * API response's content list and author headshots and sizes each image to the screen width.
 */
package com.ralnedor.android.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class OfflineUtils {
    public static void loadOfflineEntryImage(Context context, Entry currentEntry, int position) {
        try {
            // Only the first position loads the splash image, and only when the entry has splash
            // details with an image URL.
            if (position == 0 && currentEntry.getSplash_details() != null && (currentEntry.getSplash_details().image != null)) {
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point sizePoint = new Point();
                display.getSize(sizePoint);
                int screenWidth = sizePoint.x;
                // In landscape the display's y size is used, so the requested width matches the
                // portrait width in either orientation.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    screenWidth = sizePoint.y;
                }

                String phoneHuge = "";

                if (currentEntry.getSplash_details() != null) {
                    phoneHuge = currentEntry.getSplash_details().image;
                }

                if (!TextUtils.isEmpty(phoneHuge)) {
                    // just one image to preload, single resolution / orientation
                    Picasso.with(GlobalContext.getContext()).load(phoneHuge).resize(screenWidth, 0).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fetch();
                }
            }

            String landscapeUrl = "";

            if (currentEntry.getImage() != null) {
                landscapeUrl = currentEntry.getImage().app_landscape;
            }

            if (!TextUtils.isEmpty(landscapeUrl)) {
                float height = context.getResources().getDimension(R.dimen.SectionHome_VerticalImageHeight);
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

                // getDimension returns pixels, and dividing by density gives the dp value: 480 px
                // at density 3.0 gives 160. That value goes through ResourceUtils.intToDp to
                // become the target height, and a width of 0 keeps the aspect ratio.
                int pixelHeight = (int) (height / displayMetrics.density);

                // just one image to preload, single resolution / orientation
                Picasso.with(GlobalContext.getContext()).load(landscapeUrl).resize(0, ResourceUtils.intToDp(context, pixelHeight)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fetch();
            }

            String thumbnailUrl = "";

            if (currentEntry.getImage() != null) {
                thumbnailUrl = currentEntry.getImage().thumb;
            }

            if (!TextUtils.isEmpty(thumbnailUrl)) {
                // just one image to preload, single resolution / orientation
                Picasso.with(GlobalContext.getContext()).load(thumbnailUrl).resize(ResourceUtils.intToDp(context, 96), ResourceUtils.intToDp(context, 96)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fetch();
            }
        } catch (Throwable throwable) {
            // Any throwable stops the remaining prefetches for this entry and is only logged.
            FZLog.throwable(OfflineUtils.class.getSimpleName(), throwable);
        }
    }

    public static void cacheNativeContentImages(final EntryContentApiResponse entryContentApiResponse) {
        WindowManager wm = (WindowManager) GlobalContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width in the current orientation. Every native image below is resized to this width,
        // with its height derived by CustomDataBindings.aspectHeight from the item's own width and
        // height.
        int width = size.x;

        // A null response, results or entry skips all prefetching, author headshots included.
        if (entryContentApiResponse != null && entryContentApiResponse.results != null && entryContentApiResponse.results.entry != null) {
            if (entryContentApiResponse.results.entry.content_list != null) {
                for (EntryContentApiResponse.ContentListItem ci : entryContentApiResponse.results.entry.content_list) {
                    // Video types use the size of their metadata thumbnail; item types not listed
                    // here are not prefetched.
                    switch (ci.getType()) {
                        case YOUTUBE:
                        case YOUTUBE_HTML:
                        case VIDIBLE:
                            int height = CustomDataBindings.aspectHeight(width, ci.data.meta.getThumbnail_width(), ci.data.meta.getThumbnail_height());
                            Picasso.with(GlobalContext.getContext()).load(ci.data.meta.thumbnail_url).resize(width, height).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fetch();
                            break;
                        case IMAGE:
                            if (ci.data.image != null) {
                                // The image's width, height and URL are all looked up with
                                // ci.data.ops.
                                int imgHeight = CustomDataBindings.aspectHeight(width, ci.data.image.getWidth(ci.data.ops), ci.data.image.getHeight(ci.data.ops));
                                Picasso.with(GlobalContext.getContext()).load(ci.data.image.getImageUrl(ci.data.ops)).resize(width, imgHeight).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fetch();
                            }
                            break;
                        case COLLECTION:
                            // Only the first slide is prefetched, if there is one.
                            if (ci.data.collection != null && ci.data.collection.slides != null && ci.data.collection.slides.length > 0 && ci.data.collection.slides[0] != null && ci.data.collection.slides[0].image != null) {
                                int slideHeight = CustomDataBindings.aspectHeight(width, ci.data.collection.slides[0].image.width,
                                        ci.data.collection.slides[0].image.height);
                                Picasso.with(GlobalContext.getContext()).load(ci.data.collection.slides[0].image.getImageUrl()).resize(width, slideHeight).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fetch();
                            }
                            break;
                    }
                }
            }

            if (entryContentApiResponse.results.entry.author_names != null) {
                for (EntryContentApiResponse.NativeAuthor na : entryContentApiResponse.results.entry.author_names) {
                    // Headshots get no resize, so they are fetched at whatever size the URL
                    // serves; authors without a URL are skipped.
                    if (na.headshot != null && !TextUtils.isEmpty(na.headshot.getAuthorImageUrl())) {
                        // just one image to preload, single resolution / orientation
                        Picasso.with(GlobalContext.getContext()).load(na.headshot.getAuthorImageUrl()).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fetch();
                    }
                }
            }
        }
    }
}
