/*
 * Translates layout identifiers into generated binding classes, in two steps. getLayoutId turns a
 * layout tag string into the matching R.layout constant and returns 0 for a null or unknown tag.
 * getDataBinder turns an R.layout constant plus an already inflated view into a binding by calling
 * that layout's static bind method. An id returned by getLayoutId is a valid input to
 * getDataBinder, so the two chain from tag to binding. Neither method reads or writes fields, so
 * calls can come in any order, and each switch holds 76 cases.
 */
package android.databinding;

import android.view.View;

import com.ralnedor.android.databinding.ActivityAuthorBioBinding;
import com.ralnedor.android.databinding.ActivityDrawerBinding;
import com.ralnedor.android.databinding.ActivityEntryBinding;
import com.ralnedor.android.databinding.ActivityNativeVideoBinding;
import com.ralnedor.android.databinding.ActivitySectionHomeBinding;
import com.ralnedor.android.databinding.ActivitySettingsBinding;
import com.ralnedor.android.databinding.ActivitySingleEntryWebviewBinding;
import com.ralnedor.android.databinding.ActivitySingleFragmentBinding;
import com.ralnedor.android.databinding.ActivitySingleFragmentNoToolbarBinding;
import com.ralnedor.android.databinding.ActivitySingleFragmentWithFabBinding;
import com.ralnedor.android.databinding.ActivitySingleSectionFragmentBinding;
import com.ralnedor.android.databinding.ActivitySlideshowBinding;
import com.ralnedor.android.databinding.FragmentAdmarvelBannerBinding;
import com.ralnedor.android.databinding.FragmentGarvevoBannerBinding;
import com.ralnedor.android.databinding.FragmentGarvevoInterstitialBinding;
import com.ralnedor.android.databinding.FragmentAuthorBioBinding;
import com.ralnedor.android.databinding.FragmentDfpBannerBinding;
import com.ralnedor.android.databinding.FragmentEmptyBinding;
import com.ralnedor.android.databinding.FragmentManageSectionsBinding;
import com.ralnedor.android.databinding.FragmentManageSectionsWithToolbarBinding;
import com.ralnedor.android.databinding.FragmentMmBannerBinding;
import com.ralnedor.android.databinding.FragmentNativeBlockquoteItemBinding;
import com.ralnedor.android.databinding.FragmentNativeCollectionItemBinding;
import com.ralnedor.android.databinding.FragmentNativeCollectionTextItemBinding;
import com.ralnedor.android.databinding.FragmentNativeEmbedItemBinding;
import com.ralnedor.android.databinding.FragmentNativeEmptyBinding;
import com.ralnedor.android.databinding.FragmentNativeHeadItemBinding;
import com.ralnedor.android.databinding.FragmentNativeImageItemBinding;
import com.ralnedor.android.databinding.FragmentNativePullquoteItemBinding;
import com.ralnedor.android.databinding.FragmentNativeRyotItemBinding;
import com.ralnedor.android.databinding.FragmentNativeTaboolaItemBinding;
import com.ralnedor.android.databinding.FragmentNativeTagTextItemBinding;
import com.ralnedor.android.databinding.FragmentNativeTextItemBinding;
import com.ralnedor.android.databinding.FragmentNativeTweetItemBinding;
import com.ralnedor.android.databinding.FragmentNativeVidibleItemBinding;
import com.ralnedor.android.databinding.FragmentNativeYoutubeHtmlItemBinding;
import com.ralnedor.android.databinding.FragmentNativeYoutubeItemBinding;
import com.ralnedor.android.databinding.FragmentNavigationBinding;
import com.ralnedor.android.databinding.FragmentOfflineReadingBinding;
import com.ralnedor.android.databinding.FragmentSasBannerBinding;
import com.ralnedor.android.databinding.FragmentSasInterstitialBinding;
import com.ralnedor.android.databinding.FragmentSearchBinding;
import com.ralnedor.android.databinding.FragmentSectionHomeBinding;
import com.ralnedor.android.databinding.FragmentSelectAnEditionBinding;
import com.ralnedor.android.databinding.FragmentSettingsBinding;
import com.ralnedor.android.databinding.FragmentSimpleEntryBinding;
import com.ralnedor.android.databinding.ImageWidgetCardBinding;
import com.ralnedor.android.databinding.IncludeAuthorHeaderBinding;
import com.ralnedor.android.databinding.IncludeFabBinding;
import com.ralnedor.android.databinding.IncludeLogoBinding;
import com.ralnedor.android.databinding.IncludeManageSectionsHeaderBinding;
import com.ralnedor.android.databinding.IncludeSectionHeaderBinding;
import com.ralnedor.android.databinding.LayoutIssueStateBinding;
import com.ralnedor.android.databinding.LayoutLegacyLoadingStateBinding;
import com.ralnedor.android.databinding.LayoutLoadingStateBinding;
import com.ralnedor.android.databinding.LayoutSlideshowItemBinding;
import com.ralnedor.android.databinding.ListItemAuthorBinding;
import com.ralnedor.android.databinding.ListItemEditionBinding;
import com.ralnedor.android.databinding.ListItemManageSectionMySectionBinding;
import com.ralnedor.android.databinding.ListItemManageSectionUnfavoritedBinding;
import com.ralnedor.android.databinding.ListItemManageSectionsMoreSectionsBinding;
import com.ralnedor.android.databinding.ListItemMoreSectionsBinding;
import com.ralnedor.android.databinding.ListItemNavigationBinding;
import com.ralnedor.android.databinding.ListItemNavigationBookmarkBinding;
import com.ralnedor.android.databinding.ListItemNavigationRecentBinding;
import com.ralnedor.android.databinding.ListItemNavigationSearchBinding;
import com.ralnedor.android.databinding.ListItemRecircBinding;
import com.ralnedor.android.databinding.ListItemSearchBinding;
import com.ralnedor.android.databinding.ListItemSectionHomeItemBinding;
import com.ralnedor.android.databinding.ListItemSectionHomeItemVerticalBinding;
import com.ralnedor.android.databinding.ListItemSectionHomeSubheaderBinding;
import com.ralnedor.android.databinding.ListItemSectionHomeTabletItemBinding;
import com.ralnedor.android.databinding.ListItemSplashTextBinding;
import com.ralnedor.android.databinding.ListItemSplashTextFontFitBinding;
import com.ralnedor.android.databinding.SplashContainerViewBinding;
import com.ralnedor.android.databinding.StoryAdLayoutBinding;

/**
 * Maps layout ids and layout tags to their generated binding classes.
 */

final class DataBinderMapper {
  /**
   * Compile-time constant with the value 15. Because it is static final with a literal
   * initializer, Java inlines the value into any class in this package that reads it, so a change
   * here reaches those readers only after they are recompiled. Neither lookup below branches on
   * it.
   */
  final static int TARGET_MIN_SDK = 15;

  /**
   * No state is kept. DataBindingUtil makes one instance and calls the lookups on it.
   */
  public DataBinderMapper() {
  }

  /**
   * Picks the binding class by exact match of layoutId against the R.layout constants, then hands
   * construction to that class's static bind(view, bindingComponent), passing both arguments on as
   * given. The result is typed as the common ViewDataBinding base, so a caller that needs the
   * concrete class must cast. An id with no case, including the 0 that getLayoutId returns for an
   * unknown tag, skips every branch and yields null, so callers must null-check. The chosen
   * class's bind method decides what happens for a null view or a view inflated from another
   * layout.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Starts as null so that a layoutId matching no case falls through to the return untouched;
    // that null is the only signal of an unsupported layout.
    ViewDataBinding binding = null;
    // Case labels in a switch must be compile-time constants, so every R.layout field used here
    // has to be a static final int with a constant value; if those fields became non-final, this
    // switch would no longer compile. The language also forbids two labels with equal values, so
    // two layouts sharing an id would fail to build rather than silently pick the wrong binding.
    switch (layoutId) {
      // Worked case: getLayoutId("layout/activity_author_bio_0") returns
      // R.layout.activity_author_bio; passing that value here selects this case, which calls
      // ActivityAuthorBioBinding.bind and returns its result as a ViewDataBinding.
      case com.ralnedor.android.R.layout.activity_author_bio: {
        // Every case calls bind with the view first and the component second; bindingComponent is
        // not checked or replaced, so whatever the caller passed, null included, reaches the
        // binding class.
        binding = ActivityAuthorBioBinding.bind(view, bindingComponent);
        // Each case must end with break; without it control would fall into the next case, whose
        // bind call would overwrite binding with a different binding class for a view not inflated
        // from that layout.
        break;
      }
      case com.ralnedor.android.R.layout.activity_drawer: {
        binding = ActivityDrawerBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.activity_entry: {
        binding = ActivityEntryBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.activity_native_video: {
        binding = ActivityNativeVideoBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.activity_section_home: {
        binding = ActivitySectionHomeBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.activity_settings: {
        binding = ActivitySettingsBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.activity_single_entry_webview: {
        binding = ActivitySingleEntryWebviewBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.activity_single_fragment: {
        binding = ActivitySingleFragmentBinding.bind(view, bindingComponent);
        break;
      }
      // The single-fragment layout and its no_toolbar and with_fab variants have separate ids and
      // separate binding classes, so each needs its own case even though their names share a
      // prefix; a variant left out here would return null.
      case com.ralnedor.android.R.layout.activity_single_fragment_no_toolbar: {
        binding = ActivitySingleFragmentNoToolbarBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.activity_single_fragment_with_fab: {
        binding = ActivitySingleFragmentWithFabBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.activity_single_section_fragment: {
        binding = ActivitySingleSectionFragmentBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.activity_slideshow: {
        binding = ActivitySlideshowBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_admarvel_banner: {
        binding = FragmentAdmarvelBannerBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_garvevo_banner: {
        binding = FragmentGarvevoBannerBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_garvevo_interstitial: {
        binding = FragmentGarvevoInterstitialBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_author_bio: {
        binding = FragmentAuthorBioBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_dfp_banner: {
        binding = FragmentDfpBannerBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_empty: {
        binding = FragmentEmptyBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_manage_sections: {
        binding = FragmentManageSectionsBinding.bind(view, bindingComponent);
        break;
      }
      // Like the plain manage_sections layout, the with_toolbar variant is matched on its own id,
      // so the two layouts never share a binding class.
      case com.ralnedor.android.R.layout.fragment_manage_sections_with_toolbar: {
        binding = FragmentManageSectionsWithToolbarBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_mm_banner: {
        binding = FragmentMmBannerBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_native_blockquote_item: {
        binding = FragmentNativeBlockquoteItemBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_native_collection_item: {
        binding = FragmentNativeCollectionItemBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_native_collection_text_item: {
        binding = FragmentNativeCollectionTextItemBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_native_embed_item: {
        binding = FragmentNativeEmbedItemBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_native_empty: {
        binding = FragmentNativeEmptyBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_native_head_item: {
        binding = FragmentNativeHeadItemBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_native_image_item: {
        binding = FragmentNativeImageItemBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_native_pullquote_item: {
        binding = FragmentNativePullquoteItemBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_native_ryot_item: {
        binding = FragmentNativeRyotItemBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_native_taboola_item: {
        binding = FragmentNativeTaboolaItemBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_native_tag_text_item: {
        binding = FragmentNativeTagTextItemBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_native_text_item: {
        binding = FragmentNativeTextItemBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_native_tweet_item: {
        binding = FragmentNativeTweetItemBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_native_vidible_item: {
        binding = FragmentNativeVidibleItemBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_native_youtube_html_item: {
        binding = FragmentNativeYoutubeHtmlItemBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_native_youtube_item: {
        binding = FragmentNativeYoutubeItemBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_navigation: {
        binding = FragmentNavigationBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_offline_reading: {
        binding = FragmentOfflineReadingBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_sas_banner: {
        binding = FragmentSasBannerBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_sas_interstitial: {
        binding = FragmentSasInterstitialBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_search: {
        binding = FragmentSearchBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_section_home: {
        binding = FragmentSectionHomeBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_select_an_edition: {
        binding = FragmentSelectAnEditionBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_settings: {
        binding = FragmentSettingsBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.fragment_simple_entry: {
        binding = FragmentSimpleEntryBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.image_widget_card: {
        binding = ImageWidgetCardBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.include_author_header: {
        binding = IncludeAuthorHeaderBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.include_fab: {
        binding = IncludeFabBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.include_logo: {
        binding = IncludeLogoBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.include_manage_sections_header: {
        binding = IncludeManageSectionsHeaderBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.include_section_header: {
        binding = IncludeSectionHeaderBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.layout_issue_state: {
        binding = LayoutIssueStateBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.layout_legacy_loading_state: {
        binding = LayoutLegacyLoadingStateBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.layout_loading_state: {
        binding = LayoutLoadingStateBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.layout_slideshow_item: {
        binding = LayoutSlideshowItemBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.list_item_author: {
        binding = ListItemAuthorBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.list_item_edition: {
        binding = ListItemEditionBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.list_item_manage_section_my_section: {
        binding = ListItemManageSectionMySectionBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.list_item_manage_section_unfavorited: {
        binding = ListItemManageSectionUnfavoritedBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.list_item_manage_sections_more_sections: {
        binding = ListItemManageSectionsMoreSectionsBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.list_item_more_sections: {
        binding = ListItemMoreSectionsBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.list_item_navigation: {
        binding = ListItemNavigationBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.list_item_navigation_bookmark: {
        binding = ListItemNavigationBookmarkBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.list_item_navigation_recent: {
        binding = ListItemNavigationRecentBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.list_item_navigation_search: {
        binding = ListItemNavigationSearchBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.list_item_recirc: {
        binding = ListItemRecircBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.list_item_search: {
        binding = ListItemSearchBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.list_item_section_home_item: {
        binding = ListItemSectionHomeItemBinding.bind(view, bindingComponent);
        break;
      }
      // The vertical and tablet variants of the section home item are distinct layouts with their
      // own ids and binding classes, so a view inflated from one must be passed with that
      // variant's id to get the right binding.
      case com.ralnedor.android.R.layout.list_item_section_home_item_vertical: {
        binding = ListItemSectionHomeItemVerticalBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.list_item_section_home_subheader: {
        binding = ListItemSectionHomeSubheaderBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.list_item_section_home_tablet_item: {
        binding = ListItemSectionHomeTabletItemBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.list_item_splash_text: {
        binding = ListItemSplashTextBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.list_item_splash_text_font_fit: {
        binding = ListItemSplashTextFontFitBinding.bind(view, bindingComponent);
        break;
      }
      case com.ralnedor.android.R.layout.splash_container_view: {
        binding = SplashContainerViewBinding.bind(view, bindingComponent);
        break;
      }
      // Last case. Supporting a new layout means an import, a case here with its own break, and a
      // tag case in getLayoutId; a layout present in only one of the two switches resolves from
      // one direction but not the other.
      case com.ralnedor.android.R.layout.story_ad_layout: {
        binding = StoryAdLayoutBinding.bind(view, bindingComponent);
        break;
      }
    }
    // When no case matched, the caller gets the initial null, which marks that the id has no case
    // and does not mean a bind call failed.
    return binding;
  }

  /**
   * Reverse lookup from a layout tag string to its R.layout constant. Each recognized tag is
   * "layout/" followed by a layout name and the suffix "_0", and it maps to the constant with that
   * same name; for example "layout/include_fab_0" returns R.layout.include_fab. Matching is exact
   * and case-sensitive, so "layout/include_fab", "layout/include_fab_1" or "Layout/include_fab_0"
   * all return 0. Being package-private, it is callable only from classes in android.databinding.
   */
  int getLayoutId(String tag) {
    // The guard is required: a Java switch on a String throws NullPointerException for a null
    // value, so without it a null tag would throw instead of returning 0.
    if (tag == null) {
      // 0 is the not-found result; Android never assigns 0 as a resource id, so it cannot collide
      // with a real layout, and getDataBinder has no case for it and returns null.
      return 0;
    }
    // A String switch matches with String.equals semantics, so only a tag identical to a label
    // counts, and the order of the cases does not change the result. The language forbids
    // duplicate string labels, so no tag can map to two layouts. These cases follow a different
    // order from getDataBinder's, which is harmless because each switch is matched on its own.
    switch(tag) {
      // Example trace: the tag "layout/activity_single_fragment_with_fab_0" is non-null, equals
      // this label and returns R.layout.activity_single_fragment_with_fab; getDataBinder then maps
      // that id to ActivitySingleFragmentWithFabBinding.
      case "layout/activity_single_fragment_with_fab_0": {
        // Returns straight from the case, so no break is needed here and no later case can run.
        return com.ralnedor.android.R.layout.activity_single_fragment_with_fab;
      }
      case "layout/splash_container_view_0": {
        return com.ralnedor.android.R.layout.splash_container_view;
      }
      case "layout/list_item_splash_text_font_fit_0": {
        return com.ralnedor.android.R.layout.list_item_splash_text_font_fit;
      }
      case "layout/activity_single_section_fragment_0": {
        return com.ralnedor.android.R.layout.activity_single_section_fragment;
      }
      case "layout/fragment_native_text_item_0": {
        return com.ralnedor.android.R.layout.fragment_native_text_item;
      }
      case "layout/fragment_manage_sections_0": {
        return com.ralnedor.android.R.layout.fragment_manage_sections;
      }
      case "layout/fragment_select_an_edition_0": {
        return com.ralnedor.android.R.layout.fragment_select_an_edition;
      }
      // This tag and "layout/fragment_manage_sections_0" are compared as whole strings, so neither
      // matches the other's layout even though one layout name is a prefix of the other.
      case "layout/fragment_manage_sections_with_toolbar_0": {
        return com.ralnedor.android.R.layout.fragment_manage_sections_with_toolbar;
      }
      case "layout/fragment_search_0": {
        return com.ralnedor.android.R.layout.fragment_search;
      }
      case "layout/activity_drawer_0": {
        return com.ralnedor.android.R.layout.activity_drawer;
      }
      case "layout/fragment_native_collection_text_item_0": {
        return com.ralnedor.android.R.layout.fragment_native_collection_text_item;
      }
      case "layout/fragment_native_empty_0": {
        return com.ralnedor.android.R.layout.fragment_native_empty;
      }
      case "layout/list_item_more_sections_0": {
        return com.ralnedor.android.R.layout.list_item_more_sections;
      }
      case "layout/fragment_native_youtube_item_0": {
        return com.ralnedor.android.R.layout.fragment_native_youtube_item;
      }
      case "layout/list_item_manage_section_unfavorited_0": {
        return com.ralnedor.android.R.layout.list_item_manage_section_unfavorited;
      }
      case "layout/layout_legacy_loading_state_0": {
        return com.ralnedor.android.R.layout.layout_legacy_loading_state;
      }
      case "layout/activity_single_entry_webview_0": {
        return com.ralnedor.android.R.layout.activity_single_entry_webview;
      }
      case "layout/fragment_garvevo_interstitial_0": {
        return com.ralnedor.android.R.layout.fragment_garvevo_interstitial;
      }
      case "layout/fragment_navigation_0": {
        return com.ralnedor.android.R.layout.fragment_navigation;
      }
      case "layout/fragment_native_tag_text_item_0": {
        return com.ralnedor.android.R.layout.fragment_native_tag_text_item;
      }
      case "layout/story_ad_layout_0": {
        return com.ralnedor.android.R.layout.story_ad_layout;
      }
      case "layout/fragment_dfp_banner_0": {
        return com.ralnedor.android.R.layout.fragment_dfp_banner;
      }
      case "layout/fragment_native_head_item_0": {
        return com.ralnedor.android.R.layout.fragment_native_head_item;
      }
      case "layout/list_item_manage_sections_more_sections_0": {
        return com.ralnedor.android.R.layout.list_item_manage_sections_more_sections;
      }
      case "layout/fragment_native_blockquote_item_0": {
        return com.ralnedor.android.R.layout.fragment_native_blockquote_item;
      }
      case "layout/list_item_navigation_search_0": {
        return com.ralnedor.android.R.layout.list_item_navigation_search;
      }
      case "layout/fragment_simple_entry_0": {
        return com.ralnedor.android.R.layout.fragment_simple_entry;
      }
      case "layout/image_widget_card_0": {
        return com.ralnedor.android.R.layout.image_widget_card;
      }
      case "layout/fragment_section_home_0": {
        return com.ralnedor.android.R.layout.fragment_section_home;
      }
      case "layout/list_item_section_home_item_0": {
        return com.ralnedor.android.R.layout.list_item_section_home_item;
      }
      case "layout/activity_section_home_0": {
        return com.ralnedor.android.R.layout.activity_section_home;
      }
      case "layout/fragment_native_tweet_item_0": {
        return com.ralnedor.android.R.layout.fragment_native_tweet_item;
      }
      case "layout/activity_settings_0": {
        return com.ralnedor.android.R.layout.activity_settings;
      }
      case "layout/list_item_recirc_0": {
        return com.ralnedor.android.R.layout.list_item_recirc;
      }
      case "layout/fragment_admarvel_banner_0": {
        return com.ralnedor.android.R.layout.fragment_admarvel_banner;
      }
      // Whole-string matching keeps this tag apart from "layout/list_item_section_home_item_0";
      // the extra "_vertical" before the suffix makes it a different label with its own id.
      case "layout/list_item_section_home_item_vertical_0": {
        return com.ralnedor.android.R.layout.list_item_section_home_item_vertical;
      }
      case "layout/include_logo_0": {
        return com.ralnedor.android.R.layout.include_logo;
      }
      case "layout/activity_single_fragment_no_toolbar_0": {
        return com.ralnedor.android.R.layout.activity_single_fragment_no_toolbar;
      }
      case "layout/activity_author_bio_0": {
        return com.ralnedor.android.R.layout.activity_author_bio;
      }
      case "layout/fragment_native_image_item_0": {
        return com.ralnedor.android.R.layout.fragment_native_image_item;
      }
      case "layout/activity_slideshow_0": {
        return com.ralnedor.android.R.layout.activity_slideshow;
      }
      case "layout/activity_single_fragment_0": {
        return com.ralnedor.android.R.layout.activity_single_fragment;
      }
      case "layout/fragment_native_collection_item_0": {
        return com.ralnedor.android.R.layout.fragment_native_collection_item;
      }
      case "layout/layout_loading_state_0": {
        return com.ralnedor.android.R.layout.layout_loading_state;
      }
      case "layout/fragment_mm_banner_0": {
        return com.ralnedor.android.R.layout.fragment_mm_banner;
      }
      case "layout/fragment_garvevo_banner_0": {
        return com.ralnedor.android.R.layout.fragment_garvevo_banner;
      }
      case "layout/list_item_navigation_0": {
        return com.ralnedor.android.R.layout.list_item_navigation;
      }
      case "layout/fragment_author_bio_0": {
        return com.ralnedor.android.R.layout.fragment_author_bio;
      }
      case "layout/activity_native_video_0": {
        return com.ralnedor.android.R.layout.activity_native_video;
      }
      case "layout/include_manage_sections_header_0": {
        return com.ralnedor.android.R.layout.include_manage_sections_header;
      }
      case "layout/fragment_native_taboola_item_0": {
        return com.ralnedor.android.R.layout.fragment_native_taboola_item;
      }
      case "layout/fragment_sas_banner_0": {
        return com.ralnedor.android.R.layout.fragment_sas_banner;
      }
      case "layout/fragment_native_vidible_item_0": {
        return com.ralnedor.android.R.layout.fragment_native_vidible_item;
      }
      case "layout/list_item_navigation_bookmark_0": {
        return com.ralnedor.android.R.layout.list_item_navigation_bookmark;
      }
      case "layout/list_item_section_home_tablet_item_0": {
        return com.ralnedor.android.R.layout.list_item_section_home_tablet_item;
      }
      case "layout/include_section_header_0": {
        return com.ralnedor.android.R.layout.include_section_header;
      }
      case "layout/fragment_settings_0": {
        return com.ralnedor.android.R.layout.fragment_settings;
      }
      case "layout/fragment_native_embed_item_0": {
        return com.ralnedor.android.R.layout.fragment_native_embed_item;
      }
      case "layout/fragment_native_ryot_item_0": {
        return com.ralnedor.android.R.layout.fragment_native_ryot_item;
      }
      case "layout/list_item_search_0": {
        return com.ralnedor.android.R.layout.list_item_search;
      }
      case "layout/fragment_empty_0": {
        return com.ralnedor.android.R.layout.fragment_empty;
      }
      case "layout/include_author_header_0": {
        return com.ralnedor.android.R.layout.include_author_header;
      }
      case "layout/fragment_native_youtube_html_item_0": {
        return com.ralnedor.android.R.layout.fragment_native_youtube_html_item;
      }
      case "layout/layout_issue_state_0": {
        return com.ralnedor.android.R.layout.layout_issue_state;
      }
      case "layout/fragment_native_pullquote_item_0": {
        return com.ralnedor.android.R.layout.fragment_native_pullquote_item;
      }
      case "layout/list_item_manage_section_my_section_0": {
        return com.ralnedor.android.R.layout.list_item_manage_section_my_section;
      }
      case "layout/list_item_splash_text_0": {
        return com.ralnedor.android.R.layout.list_item_splash_text;
      }
      case "layout/list_item_navigation_recent_0": {
        return com.ralnedor.android.R.layout.list_item_navigation_recent;
      }
      case "layout/list_item_edition_0": {
        return com.ralnedor.android.R.layout.list_item_edition;
      }
      case "layout/list_item_author_0": {
        return com.ralnedor.android.R.layout.list_item_author;
      }
      case "layout/layout_slideshow_item_0": {
        return com.ralnedor.android.R.layout.layout_slideshow_item;
      }
      case "layout/list_item_section_home_subheader_0": {
        return com.ralnedor.android.R.layout.list_item_section_home_subheader;
      }
      case "layout/include_fab_0": {
        return com.ralnedor.android.R.layout.include_fab;
      }
      case "layout/fragment_offline_reading_0": {
        return com.ralnedor.android.R.layout.fragment_offline_reading;
      }
      case "layout/fragment_sas_interstitial_0": {
        return com.ralnedor.android.R.layout.fragment_sas_interstitial;
      }
      // Last listed tag; a tag that matches none of the cases leaves the switch and reaches the
      // final return.
      case "layout/activity_entry_0": {
        return com.ralnedor.android.R.layout.activity_entry;
      }
    }
    // Reached only for a non-null tag that matches no case. It shares the 0 result with the null
    // branch, so a caller cannot tell a null tag from an unknown one by the return value alone.
    return 0;
  }
}
