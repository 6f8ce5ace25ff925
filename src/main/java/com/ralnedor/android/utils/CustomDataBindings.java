/*
 * Static helpers that bind data to Android views: they load remote images through Picasso, turn
 * HTML and plain text into styled spans, pick fonts and layout direction from the selected
 * edition, and set padding, margins, tints, listeners and animations. Image helpers first size the
 * target view from the screen width and the source image's aspect ratio, then ask Picasso for a
 * bitmap of that size. HTML text is parsed into spans, and each link becomes a CustomURLSpan.
 * LinkHandler creates those spans, the SpannableString overload of setRawHtmlText gives them the
 * edition id, and their onClick opens an entry, a big-news page or a web view. Edition-dependent
 * helpers read the selected edition from SelectedEditionDataController each time they run.
 */
package com.ralnedor.android.utils;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.LogPrinter;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.device.DeviceInfo;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.ImageWidget.ImageWidgetPayload;
import com.ralnedor.android.base.BaseViewModel;
import com.ralnedor.android.base.web.BaseWebViewActivity;
import com.ralnedor.android.base.web.WebPageType;
import com.ralnedor.android.base.widget.HeightSensitiveWebView;
import com.ralnedor.android.base.widget.ImageLoader;
import com.ralnedor.android.base.widget.ImageWidget;
import com.ralnedor.android.base.widget.LinkMovementMethod;
import com.ralnedor.android.base.widget.SwitchCompatFix;
import com.ralnedor.android.base.widget.VidibleLoader;
import com.ralnedor.android.base.widget.YoutubeLoader;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.edition.EditionInfo;
import com.ralnedor.android.edition.SelectedEdition;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.SingleEntryActivity;
import com.ralnedor.android.entry.interfaces.YouTubeHook;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.ralnedor.android.sections.SectionDisplayEventHandler;
import com.ralnedor.android.sections.bignews.BigNewsActivity;
import com.ralnedor.android.sections.home.SectionEntryViewModel;
import com.ralnedor.android.sections.home.splash.SplashDetails;
import com.ralnedor.android.sections.home.splash.SplashTextViewModel;
import com.ralnedor.android.sections.home.splash.SplashTitleAdapter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import net.nightwhistler.htmlspanner.SpanStack;
import net.nightwhistler.htmlspanner.TagNodeHandler;

import org.htmlcleaner.TagNode;

import uk.co.senab.photoview.PhotoViewAttacher;

@SuppressWarnings({"PMD.TooManyMethods", "PMD.ExcessiveClassLength"})
public class CustomDataBindings {

    @TargetApi(17)
    public static void setLayoutDirection(LinearLayout linearLayout) {
        // The layout direction API only exists from level 17. With no stored edition the call does
        // nothing, so the layout keeps its current direction.
        if (DeviceInfo.isAboveOrEqualToApiLevel(17) &&
                ((SelectedEditionDataController) DataControllerManager
                        .getDataController(SelectedEditionDataController.class)).hasStoredData()) {
            String id = ((SelectedEdition) ((SelectedEditionDataController) DataControllerManager.getDataController
                    (SelectedEditionDataController.class)).getStoredData()).getEdition().getId();
            if (!TextUtils.isEmpty(id)) {
                // Only the "ar" edition gets right-to-left. Any other non-empty id forces
                // left-to-right, and an empty id leaves the direction unchanged.
                linearLayout.setLayoutDirection("ar".equals(id) ? View.LAYOUT_DIRECTION_RTL :
                        View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    // A width or height of zero sizes the image to the view with fit(); otherwise Picasso scales
    // it into the given box, keeping the aspect ratio because of centerInside.
    public static void setSplashUrl(ImageView splashview, String url, int width, int height) {
        // In test mode or with no url, no request is made and the view is cleared to the
        // transparent drawable.
        if (!DataControllerManager.testMode && !TextUtils.isEmpty(url)) {
            if (width != 0 && height != 0) {
                // Passing the view's current drawable as the placeholder keeps the previous splash
                // on screen while the new one loads. A failed load shows the transparent drawable
                // instead.
                Picasso.with(GlobalContext.getContext()).load(url).resize(width, height).
                    centerInside().placeholder(splashview.getDrawable()).
                        error(R.drawable.Transparent).into(splashview);
            } else {
                Picasso.with(GlobalContext.getContext()).load(url).fit().centerInside().
                        placeholder(splashview.getDrawable()).
                        error(R.drawable.Transparent).into(splashview);
            }
        } else {
            splashview.setImageResource(R.drawable.Transparent);
        }
    }

    // The image's parent must be a ViewGroup. Its whole container is shown when there is a url and
    // hidden (GONE) otherwise, so an empty slot takes no space.
    public static void setImageUrl(ImageView imageView, String url) {
        if (!DataControllerManager.testMode && !TextUtils.isEmpty(url)) {
            ((ViewGroup) imageView.getParent()).setVisibility(View.VISIBLE);
            Picasso.with(GlobalContext.getContext()).load(url).fit().centerInside().
                    placeholder(R.drawable.Transparent).
                    error(R.drawable.Transparent).into(imageView);
        } else {
            ((ViewGroup) imageView.getParent()).setVisibility(View.GONE);
        }
    }

    public static void setPartnerUrl(ImageView imageView, String url) {
        if (!DataControllerManager.testMode && !TextUtils.isEmpty(url)) {
            Picasso.with(GlobalContext.getContext()).load(url).
                    placeholder(R.drawable.Transparent).
                    error(R.drawable.Transparent).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.Transparent);
        }
    }

    // The float is truncated to an int and used for both sides, so the image is resized to a
    // square. For example, 48.9 gives a 48 by 48 request.
    public static void setImageUrl(ImageView imageView, String url, float correct_height) {
        if (!DataControllerManager.testMode && !TextUtils.isEmpty(url)) {
            Picasso.with(GlobalContext.getContext()).load(url).resize((int) correct_height, (int) correct_height).
                    placeholder(R.drawable.Transparent).
                    error(R.drawable.Transparent).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.Transparent);
        }
    }

    // Sizing runs before the payload is set, so the widget already has its aspect-based height
    // when it starts showing the image.
    public static void setImageWidgetPayload(ImageWidget widget, ImageWidgetPayload imageWidgetPayload) {
        //Give the widget an aspect considerate size estimation
        setAspectConsiderateLayoutParams(widget,
                imageWidgetPayload.widgetImages.getWidgetImageItem().width,
                imageWidgetPayload.widgetImages.getWidgetImageItem().height);

        widget.setImageWidget(imageWidgetPayload);
    }

    // The loader itself is sized first. The inner ImageLoader is then sized again by the
    // four-argument setNativeImage with the same numbers, so both get the same width and height.
    public static void setNativeImage(final VidibleLoader loader, String url, final int original_width, final int original_height) {
        setAspectConsiderateLayoutParams(loader, original_width, original_height);
        setNativeImage(loader.imageLoader, url, original_width, original_height);
    }

    public static void setNativeImage(final YoutubeLoader loader, String payload_url, final int original_width, final int original_height) {
        setAspectConsiderateLayoutParams(loader, original_width, original_height);
        setNativeImage(loader.imageLoader, payload_url, original_width, original_height);
    }

    // Picks the url, width and height for the requested aspect ratio from the native image and
    // forwards them to the url-based overload.
    public static void setNativeImage(final ImageLoader imageLoader, EntryContentApiResponse.Image native_image,
                                      String aspect_ratio) {
        setNativeImage(imageLoader, native_image.getImageUrl(aspect_ratio), native_image.getWidth(aspect_ratio),
                native_image.getHeight(aspect_ratio));
    }

    // Shows a progress bar until Picasso delivers the image, then reveals it. The request size
    // comes from setAspectConsiderateLayoutParams, so the view and the bitmap share one width and
    // height.
    public static void setNativeImage(final ImageLoader imageLoader, final String url, final int original_width, final int original_height) {

        final ImageView imageView = imageLoader.getImageView();

        // clear out the image if the url has changed
        String oldUrl = (String) imageView.getTag(R.id.tag_image_url);
        imageView.setTag(R.id.tag_image_url, url);
        // The old drawable is removed only when the url differs or no url was stored before.
        // Rebinding the same url keeps the current picture instead of flashing empty.
        if (TextUtils.isEmpty(oldUrl) || !oldUrl.equals(url)) {
            imageView.setImageDrawable(null);
        }

        // The image stays invisible and the spinner visible until onSuccess flips them. If the
        // load fails, that state stays as it is.
        imageLoader.imageView.setVisibility(View.INVISIBLE);

        imageLoader.progressBar.setVisibility(View.VISIBLE);

        final ViewGroup.LayoutParams p = setAspectConsiderateLayoutParams(imageLoader, original_width, original_height);

        // onlyScaleDown stops Picasso from enlarging images smaller than the target box.
        // centerCrop fills the box exactly, cutting off any overflow.
        Picasso.with(GlobalContext.getContext()).load(url).
                resize(p.width, p.height).onlyScaleDown().centerCrop()
                .into(imageLoader.getImageView(),
                        new Callback() {
                            @Override
                            public void onSuccess() {
                                imageLoader.imageView.setVisibility(View.VISIBLE);
                                imageLoader.progressBar.setVisibility(View.INVISIBLE);
                                // Pinch zoom is attached only after the bitmap is in place.
                                // setAllowParentInterceptOnEdge lets a scrolling parent take over
                                // the gesture once the zoomed image reaches an edge.
                                if (imageLoader.pinchZoomEnabled) {
                                    PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageLoader.getImageView());
                                    mAttacher.setAllowParentInterceptOnEdge(true);
                                }
                            }

                            @Override
                            public void onError() {
                                // A failed load is reported to Answers as a custom event that
                                // carries the url.
                                Answers.getInstance().logCustom(new
                                                CustomEvent("Missing Image Resource")
                                                .putCustomAttribute("Url", url)
                                );
                            }
                        });
    }

    // Mutates the view's own LayoutParams and returns them, so the view must already have layout
    // params. Width is the display width minus twice the nativeItemMargin dimension. Height
    // follows from aspectHeight.
    private static ViewGroup.LayoutParams setAspectConsiderateLayoutParams(View view, int original_width, int original_height) {
        final ViewGroup.LayoutParams p = view.getLayoutParams();

        Display display = ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        //Set a workable default for the desired width
        outSize.x = outSize.x - Float.valueOf(view.getContext().getResources().getDimension(R.dimen.nativeItemMargin) * 2).intValue();
        // In landscape only two thirds of the width are used
        if (view.getContext().getResources().getConfiguration().orientation == 2) {
            outSize.x = 2 * outSize.x / 3;
        }

        p.width = outSize.x;

        p.height = aspectHeight(outSize.x, original_width, original_height);

        view.setLayoutParams(p);
        CustomDataBindings.class.getCanonicalName();
        new StringBuilder().append(view.getClass().getSimpleName()).append(" layout_width: ").append(p.width).append(", layout_height: ").append(p.height);
        return p;
    }

    // Scales the original height by desired / original width and truncates. Example: desired 1048
    // with a 1600x900 original gives 1048 * 0.5625 = 589.5, which becomes 589. A zero original
    // width makes the ratio infinite, so intValue yields Integer.MAX_VALUE; 0/0 gives NaN, which
    // becomes 0.
    public static int aspectHeight(int desired, int original_width, int original_height) {
        return Float.valueOf((float) desired * (Integer.valueOf(original_height).floatValue() / Integer.valueOf(original_width).floatValue())).intValue();
    }

    public static void setOnCheckedChangeListener(CompoundButton view, CompoundButton.OnCheckedChangeListener listener) {
        view.setOnCheckedChangeListener(listener);
    }

    public static void setPaddingStartCompat(View view, float paddingStart) {
        // From level 17 the start padding is relative, so it lands on the right in RTL layouts.
        // Older devices only have left padding.
        if (Build.VERSION.SDK_INT >= 17) {
            view.setPaddingRelative(
                    (int) paddingStart,
                    view.getPaddingTop(),
                    view.getPaddingEnd(),
                    view.getPaddingBottom());
        } else {
            view.setPadding(
                    (int) paddingStart,
                    view.getPaddingTop(),
                    view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    // Does nothing when the view has no drawable.
    public static void setTint(ImageView view, int tintColor) {
        final Drawable upArrow = view.getDrawable();
        if (upArrow != null) {
            // mutate() gives this drawable its own state, so the color filter does not also tint
            // other drawables loaded from the same resource.
            upArrow.mutate();
            upArrow.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    // The toolbar must have a navigation icon; a null icon fails at mutate(). The icon is always
    // tinted white.
    public static void setToolbarHomeIconTint(Toolbar toolbar) {
        final Drawable upArrow = toolbar.getNavigationIcon();
        upArrow.mutate();
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }


    @TargetApi(18)
    public static void visibility(final ImageView logo, final boolean visibility) {
        // Showing fades alpha from 0 to 1 over 500 ms. Hiding animates 1 to 0 with zero duration,
        // so it disappears at once.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(logo, "alpha", (visibility) ? 0f : 1f, (visibility) ? 1f : 0f);

        if (DeviceInfo.isAboveOrEqualToApiLevel(18)) {
            // setAutoCancel exists from level 18. It cancels any running animator on the same
            // target and property, so a quick show then hide does not leave two alpha animations
            // fighting.
            objectAnimator.setAutoCancel(true);
        }
        int noAnimationDuration = 0;
        int animationDuration = 500;
        objectAnimator.setDuration((visibility) ? animationDuration : noAnimationDuration).start();
    }

    public static void setToolbarTitle(final TextView tv, final String value) {
        // Only a non-empty title on level 18 or above is animated. Otherwise, or if the animation
        // throws, the text is set directly.
        if (DeviceInfo.isAboveOrEqualToApiLevel(18) && !TextUtils.isEmpty(value)) {
            try {
                // The new text is set only after the fade-out finishes, then faded back in over
                // 200 ms, so the old title never changes while visible.
                AnimationUtils.fadeOut(tv, new AnimationUtils.OnAnimationCompleteListener() {
                    @Override
                    public void animationComplete() {
                        tv.setText(value);
                        int fadeInOutDuration = 200;
                        AnimationUtils.fadeIn(tv, fadeInOutDuration);
                    }
                });
            } catch (Exception e) {
                FZLog.throwable(CustomDataBindings.class.getSimpleName(), e);
                if (tv != null) {
                    tv.setText(value);
                }
            }
        } else if (tv != null) {
            tv.setText(value);
        }
    }

    public static void setRefreshListener(SwipeRefreshLayout comp, SwipeRefreshLayout.OnRefreshListener listener) {
        comp.setOnRefreshListener(listener);
    }

    // Null or empty input clears the text.
    public static void setRawHtmlText(TextView textView, String rawHtmlText) {
        if (!com.fuzz.android.util.StringUtils.stringNotNullOrEmpty(rawHtmlText)) {
            textView.setText("");
        } else {
            final Spanned spannableString = Html.fromHtml(rawHtmlText);
            // Writes every span of the parsed HTML to the debug log under this class's tag.
            TextUtils.dumpSpans(spannableString, new LogPrinter(Log.DEBUG, CustomDataBindings.class.getSimpleName()), "");
            textView.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
        // The movement method is set on both branches so links in the spans receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // The text must contain "{icon}". indexOf otherwise returns -1 and setSpan throws. The six
    // characters of the placeholder are drawn as the collection icon, aligned to the text
    // baseline.
    public static void setCollectionText(TextView textView, String text) {

        Drawable name = textView.getContext().getResources().getDrawable(R.drawable.collection_text_icon);
        // An ImageSpan draws nothing useful without bounds, so the drawable gets its intrinsic
        // size first.
        name.setBounds(0, 0, name.getIntrinsicWidth(), name.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(name, ImageSpan.ALIGN_BASELINE);

        SpannableString spannableString = new SpannableString(text);

        int start = text.indexOf("{icon}");
        int end = start + "{icon}".length();

        spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    // Takes text already parsed into spans, for example by a spanner using LinkHandler. Every
    // CustomURLSpan inside is stamped with the edition id in place, so later clicks open pages for
    // that edition.
    public static void setRawHtmlText(TextView textView, SpannableString rawHtmlText, String editionId) {
        if (TextUtils.isEmpty(rawHtmlText)) {
            textView.setText("");
        } else {
            CustomURLSpan[] spans = rawHtmlText.getSpans(0, rawHtmlText.length(), CustomURLSpan.class);

            for (CustomURLSpan span : spans) {
                span.editionId = editionId;
            }

            textView.setText(rawHtmlText, TextView.BufferType.SPANNABLE);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setHtmlText(TextView textView, String rawHtmlText) {
        if (!com.fuzz.android.util.StringUtils.stringNotNullOrEmpty(rawHtmlText)) {
            textView.setText("");
        } else {
            FZLog.d(CustomDataBindings.class.getSimpleName(), "htmlText: " + rawHtmlText);
            // The helpers run from the innermost call outward: removePrependedEMTags,
            // removeTrailingEMTags, removeTrailingBreakTags, then removePrependedBreakTags. The
            // result is then parsed by Html.fromHtml.
            textView.setText(Html.fromHtml(StringUtils.removePrependedBreakTags(StringUtils.removeTrailingBreakTags(StringUtils.removeTrailingEMTags(StringUtils.removePrependedEMTags(rawHtmlText))))), TextView.BufferType.SPANNABLE);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @TargetApi(23)
    public static void setFont(TextView textView, String font, boolean language_override) {

        // Hyphenation control exists from level 23. Turning it off stops the platform from
        // breaking words with hyphens.
        if (DeviceInfo.isAboveOrEqualToApiLevel(23)) {
            textView.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
        }

        EditionInfo selectedEdition = ((SelectedEditionDataController) DataControllerManager.getDataController
                (SelectedEditionDataController.class)).getSelectedEdition();
        // With no selected edition, only the requested font is applied. The subpixel flag and
        // edition-specific fonts are skipped.
        if (selectedEdition == null) {
            textView.setTypeface(FontUtils.getOrCreateTypeFace(textView.getContext().getAssets(), font));
        } else {
            String editionId = selectedEdition.getId();

            textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

            // The requested font is kept unless language_override is true and the edition id is
            // non-empty and neither "kr" nor "jp". For example, override true with edition "fr"
            // falls to the default case below.
            if (!language_override || TextUtils.isEmpty(editionId) ||
                    editionId.equals("kr") || editionId.equals("jp")) {
                textView.setTypeface(FontUtils.getOrCreateTypeFace(textView.getContext().getAssets(), font));
            } else {
                switch (editionId) {
                    case "ar":
                        textView.setTypeface(FontUtils.getOrCreateTypeFace(textView.getContext().getAssets(), "noto-kufi-arabic-bold"));
                        if (Build.VERSION.SDK_INT >= 16) {
                            FZLog.d(CustomDataBindings.class.getSimpleName(), "Arabi Edition Line Spacing: " + textView.getLineSpacingExtra());
                            FZLog.d(CustomDataBindings.class.getSimpleName(), "Arabi Edition Line Spacing Mult: " + textView.getLineSpacingMultiplier());
                            // Arabic text gets no extra spacing and a line-height multiplier of
                            // 0.8, tightening the lines.
                            textView.setLineSpacing(0.0f, 0.8f);
                        }
                        break;

                    default:
                        textView.setTypeface(FontUtils.getOrCreateTypeFace(textView.getContext().getAssets(), "Proxima-Nova-Condensed-Bold"));
                        break;
                }
            }
        }
    }

    // Null, empty or unparseable colors fall back to black. For example "#FF0000" gives red, while
    // "reddish" is logged and gives black.
    public static void setTextColor(TextView tv, String color) {
        if (com.fuzz.android.util.StringUtils.stringNotNullOrEmpty(color)) {
            try {
                tv.setTextColor(Color.parseColor(color));
                return;
            } catch (IllegalArgumentException e) {
                FZLog.e(CustomDataBindings.class.getSimpleName(), "Unknown color found: " + color);
            }
        }
        tv.setTextColor(Color.BLACK);
    }

    // The container's id decides which list it shows: the top or the bottom splash headlines. A
    // missing view model, model or splash details clears the container.
    public static void bindSplashHeaders(
            final LinearLayout linearLayout,
            SectionEntryViewModel viewModel,
            SectionDisplayEventHandler eventHandler
    ) {
        if (viewModel != null && viewModel.getModel() != null) {
            Entry entry = (Entry) viewModel.getModel();
            if (entry.getSplash_details() != null) {
                SplashDetails details = entry.getSplash_details();
                SplashTitleAdapter adapter = null;

                switch (linearLayout.getId()) {
                    case R.id.topTitlesContainer:
                        // When the container matches but there are no headlines of that kind, no
                        // adapter is made and the container's current children stay.
                        if (viewModel.hasTopHeadlines()) {
                            adapter = new SplashTitleAdapter(true);
                            adapter.type = SplashTitleAdapter.Type.TOP;
                            FZLog.d(CustomDataBindings.class.getSimpleName(), "Processing top headlines");
                            adapter.setItemsList(BaseViewModel
                                    .convertIntoViewModelList(
                                            details.getTop(),
                                            new BaseViewModel.ViewModelCreator() {
                                                @Override
                                                public SplashTextViewModel newInstance() {
                                                    return new SplashTextViewModel();
                                                }
                                            },
                                            new BaseViewModel.OnViewModelReady<SplashTextViewModel>() {
                                                @Override
                                                public void onViewModelSet(SplashTextViewModel viewModel, Integer position) {
                                                    // Each headline's text size is set from its position
                                                    // in the list.
                                                    viewModel.setTextSize(linearLayout.getContext(), position);
                                                }
                                            }
                                    ));

                        }
                        break;
                    case R.id.bottomTitlesContainer:
                        if (viewModel.hasBottomHeadlines()) {
                            adapter = new SplashTitleAdapter(false);
                            adapter.type = SplashTitleAdapter.Type.BOTTOM;
                            FZLog.d(CustomDataBindings.class.getSimpleName(), "Processing bottom headlines");
                            adapter.setItemsList(BaseViewModel
                                    .convertIntoViewModelList(
                                            details.getBottom(),
                                            new BaseViewModel.ViewModelCreator() {
                                                @Override
                                                public SplashTextViewModel newInstance() {
                                                    return new SplashTextViewModel();
                                                }
                                            },
                                            new BaseViewModel.OnViewModelReady<SplashTextViewModel>() {
                                                @Override
                                                public void onViewModelSet(SplashTextViewModel viewModel, Integer position) {
                                                    viewModel.setTextSize(linearLayout.getContext(), position);
                                                }
                                            }
                                    ));
                        }
                        break;
                    default:
                        break;
                }

                if (adapter != null) {
                    // The click listener is set before populateViewGroup builds the child views.
                    adapter.onItemClickListener = eventHandler.splashOnItemClickListener;
                    adapter.populateViewGroup(linearLayout);
                }
            } else {
                linearLayout.removeAllViews();
            }
        } else {
            linearLayout.removeAllViews();
        }
    }

    public static void setChecked(SwitchCompatFix view, boolean checked) {
        view.setChecked(checked);
    }

    public static void hideToolbarTitle(TextView tv, boolean checked) {
        tv.setVisibility(checked ? View.GONE : View.VISIBLE);
    }

    // Builds "publish | UPDATED modified". The localized updated string must have at least seven
    // characters, because its first seven are bolded and setSpan rejects a shorter range.
    public static void setTimestamp(TextView textView, EntryContentApiResponse.ContentEntry nativeContent) {

        SpannableString UPDATED;

        UPDATED = new SpannableString(textView.getContext().getString(R.string.updated));
        UPDATED.setSpan(new StyleSpan(Typeface.BOLD), 0, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(nativeContent.publish_date)
                .append(" | ").append(UPDATED).append(" ").append(nativeContent.modified_date);
        textView.setText(ssb);
    }

    public static void setEntryDescription(TextView descriptionView, CharSequence description, boolean isBlog) {
        // Empty or null descriptions leave the view's current text in place.
        if (!TextUtils.isEmpty(description)) {
            SpannableString text = new SpannableString(description);
            text.setSpan(new StyleSpan(Typeface.NORMAL), 0, description.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // Blog entries get a prefix of the localized blog label plus a newline. Its first
            // eight characters are drawn at 70% size in green, so that string plus the newline
            // must be at least eight characters long.
            if (isBlog) {
                SpannableString blogString = new SpannableString(descriptionView.getContext().getResources().getString(R.string.the_blog) + "\n");
                blogString.setSpan(new StyleSpan(Typeface.NORMAL), 0, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                blogString.setSpan(new RelativeSizeSpan(0.7f), 0, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                blogString.setSpan(new ForegroundColorSpan(descriptionView.getContext().getResources().getColor(R.color.green_text)), 0, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                descriptionView.setText(TextUtils.concat(blogString, text));
            } else {
                descriptionView.setText(text);
            }
        }
    }

    // Only the top padding changes; bottom padding and the left/start side are read back from the
    // view.
    public static void setTopPadding(View view, float paddingTop) {
        if (Build.VERSION.SDK_INT >= 17) {
            view.setPaddingRelative(
                    view.getPaddingLeft(),
                    (int) paddingTop,
                    view.getPaddingEnd(),
                    view.getPaddingBottom());
        } else {
            view.setPadding(
                    view.getPaddingLeft(),
                    (int) paddingTop,
                    view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    // A missing headshot hides the image. Otherwise the shared setImageUrl shows or hides the
    // image's parent container depending on the url.
    public static void setAuthorImage(ImageView authorImage, EntryContentApiResponse.NativeAuthor author) {
        if (author.headshot == null) {
            authorImage.setVisibility(View.GONE);
        } else {
            setImageUrl(authorImage, author.headshot.getAuthorImageUrl());
        }
    }

    // Shows the name and teaser separated by a space. Only the name's characters are colored and
    // bolded.
    public static void setAuthorName(TextView authorView, EntryContentApiResponse.NativeAuthor author) {
        Spannable wordtoSpan = new SpannableString(author.name + " " + author.teaser);
        wordtoSpan.setSpan(new ForegroundColorSpan(authorView.getContext().getResources().getColor(R.color.AuthorColorPrimary)), 0, author.name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, author.name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        authorView.setText(wordtoSpan);
    }


    public static void setHeightChangeCllback(HeightSensitiveWebView webViewLoader, HeightSensitiveWebView.HeightChangeCallback heightChangeCallback) {
        webViewLoader.setHeightChangeCallback(heightChangeCallback);
    }

    // The view's layout params must be MarginLayoutParams, or the cast throws. Float values are
    // truncated, so 12.7 becomes 12.
    public static void setNativeItemMargins(View layout, float marginLeft, float marginTop, float marginRight, float marginBottom) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        marginLayoutParams.setMargins(
                Float.valueOf(marginLeft).intValue(),
                Float.valueOf(marginTop).intValue(),
                Float.valueOf(marginRight).intValue(),
                Float.valueOf(marginBottom).intValue()
        );
        layout.setLayoutParams(marginLayoutParams);
    }

    // Sets only the left and right margins; top and bottom are forced to zero.
    public static void setNativeItemMargins(View layout, float marginLeft, float marginRight) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        marginLayoutParams.setMargins(
                Float.valueOf(marginLeft).intValue(),
                0,
                Float.valueOf(marginRight).intValue(),
                0
        );
        layout.setLayoutParams(marginLayoutParams);
    }

    public static final class LinkHandler extends TagNodeHandler {
        public LinkHandler() {
        }

        /**
         * The link covers the tag's text from start to end and carries its href, which may be
         * null. Edition ids are added later by the SpannableString overload of setRawHtmlText.
         */
        @Override
        public final void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
            String url = node.getAttributeByName("href");
            spanStack.pushSpan(new CustomURLSpan(url), start, end);
        }
    }

    public static void setYouTubeHook(YoutubeLoader loader, YouTubeHook youTubeHook) {
        loader.setYouTubeHook(youTubeHook);
    }

    // A clickable link that routes by url scheme inside the app instead of handing the url to the
    // system.
    @SuppressLint("ParcelCreator")
    public static class CustomURLSpan extends ClickableSpan {
        /**
         * Package-visible so setRawHtmlText can fill it in. It stays null until that runs.
         */
        String editionId;
        private String url;

        public CustomURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // A link without a url does nothing when tapped.
            if (url == null) {
                return;
            }
            Uri uUrl = Uri.parse(url);
            String scheme = uUrl.getScheme();

            // The "hpentry" scheme opens one entry by its entry_id query parameter. That entry
            // opens in the span's own edition, not one from the url.
            if ("hpentry".equals(scheme)) {
                String entryId = uUrl.getQueryParameter("entry_id");
                widget.getContext().startActivity(
                        SingleEntryActivity
                                .getLaunchIntent(
                                        widget.getContext(),
                                        entryId,
                                        editionId
                                )
                );
            } else if ("hpbignews".equals(scheme)) {
                // The "hpbignews" scheme takes the edition, name and title from the url's query
                // parameters, so this branch ignores the span's edition id.
                String name = uUrl.getQueryParameter("name");
                String edition = uUrl.getQueryParameter("edition");
                String title = uUrl.getQueryParameter("title");
                widget.getContext().startActivity(
                        BigNewsActivity
                                .getLaunchIntent(
                                        widget.getContext(),
                                        edition,
                                        name,
                                        title
                                )
                );
            } else {
                // Every other scheme, including http and https, opens in the app's web view as a
                // normal page tied to the span's edition.
                widget.getContext().startActivity(
                        BaseWebViewActivity
                                .getLaunchIntent(
                                        widget.getContext(),
                                        url,
                                        "",
                                        WebPageType.NORMAL,
                                        editionId
                                )
                );
            }

        }
    }
}
