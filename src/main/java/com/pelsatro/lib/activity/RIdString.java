package com.pelsatro.lib.activity;

/**
 * Wrapper for an Android id value in an R design-time class.
 * <p>
 * Used as a super-class with static strings of individual identifiers that represent
 * specific intended ids within the app.
 * <p>
 * This allows for consolidation of all ids used in the app and their various types.
 *
 */
public class RIdString {
    // R id for the cardboard view
    public static final RIdString.ViewId cardboardView = new RIdString.ViewId("cardboard_view");
    // R id for the controls root view
    public static final RIdString.ViewId controlsRoot = new RIdString.ViewId("controls_root");
    // R id for debug text view
    public static final RIdString.ViewId debugTextView = new RIdString.ViewId("debug_text_view");
    // R id for the player state view
    public static final RIdString.ViewId playerStateView = new RIdString.ViewId("player_state_view");
    // R id for the subtitle text view
    public static final RIdString.ViewId subtitles = new RIdString.ViewId("subtitles");
    // R id for the video framerate view
    public static final RIdString.ViewId videoFramerateView = new RIdString.ViewId("video_framerate_view");
    // R id for the framerate view
    public static final RIdString.ViewId framerateView = new RIdString.ViewId("framerate_view");
    // R id for the transition timer
    public static final RIdString.ViewId transitionTimer = new RIdString.ViewId("transition_timer");
    // R id for the transition view
    public static final RIdString.ViewId transitionView = new RIdString.ViewId("transition_view");
    // R id for the portrait hand icon
    public static final RIdString.ViewId portraitHandIcon = new RIdString.ViewId("portrait_hand_icon");
    // R id for the hand text
    public static final RIdString.ViewId handText = new RIdString.ViewId("hand_text");
    // R id for the phone layout
    public static final RIdString.ViewId phoneLayout = new RIdString.ViewId("phone_layout");
    // R id for the parent auto help root view
    public static final RIdString.ViewId autoHelpRootView = new RIdString.ViewId("auto_help_root_view");
    // R id for the parent autohelp layout
    public static final RIdString.ViewId autohelpLayout = new RIdString.ViewId("autohelp_layout");
    // R id for the autohelp title text view
    public static final RIdString.ViewId autohelpTitleTextview = new RIdString.ViewId("autohelp_title_textview");
    // R id for the autohelp hand text view
    public static final RIdString.ViewId autohelpHandTextview = new RIdString.ViewId("autohelp_hand_textview");
    // R id for the autohelp phone text view
    public static final RIdString.ViewId autohelpPhoneTextview = new RIdString.ViewId("autohelp_phone_textview");
    // R id for the autohelp hand icon
    public static final RIdString.ViewId autohelpHandIcon = new RIdString.ViewId("autohelp_hand_icon");
    // R id for the autohelp landscape phone icon
    public static final RIdString.ViewId autohelpLandscapePhoneIcon = new RIdString.ViewId("autohelp_landscape_phone_icon");
    // R id for the autohelp portrait phone icon
    public static final RIdString.ViewId autohelpPortraitPhoneIcon = new RIdString.ViewId("autohelp_portrait_phone_icon");
    // R id for the root view
    public static final RIdString.ViewId root = new RIdString.ViewId("root");
    // R id for the thumbnail view
    public static final RIdString.ViewId thumbnail = new RIdString.ViewId("thumbnail");
    // R id for the current title container view
    public static final RIdString.ViewId currentTitleContainer = new RIdString.ViewId("current_title_container");
    // R id for the current title view
    public static final RIdString.ViewId currentTitle = new RIdString.ViewId("current_title");
    // R id for the resume icon view
    public static final RIdString.ViewId resumeIcon = new RIdString.ViewId("icon_resume");
    // R id for the error icon view
    public static final RIdString.ViewId errorIcon = new RIdString.ViewId("icon_error");
    // R id for the play icon view
    public static final RIdString.ViewId playIcon = new RIdString.ViewId("icon_play");
    // R id for the replay icon view
    public static final RIdString.ViewId replayIcon = new RIdString.ViewId("icon_replay");
    // R id for the VR exit icon
    public static final RIdString.ViewId vrExit = new RIdString.ViewId("vr_exit");
    // R id for the focus point textview
    public static final RIdString.ViewId focusPointTextview = new RIdString.ViewId("focus_point_textview");
    // R id for the focus point header textview
    public static final RIdString.ViewId focusPointTextviewHeader = new RIdString.ViewId("focus_point_textview_header");
    // R id for the body text of a focus point image
    public static final RIdString.ViewId focusPointImageBodyText = new RIdString.ViewId("focus_point_image_body_text");
    // R id for the header text of a focus point image
    public static final RIdString.ViewId focusPointImageHeaderText = new RIdString.ViewId("focus_point_image_header_text");
    // R id for the horizonal rule of a focus point image
    public static final RIdString.ViewId focusPointHorizontalRuleText = new RIdString.ViewId("focus_point_horizontal_rule_text");
    // R id for the imageview of a focus point ad
    public static final RIdString.ViewId focusPointAdImageview = new RIdString.ViewId("focus_point_ad_imageview");
    // R id for the imageview of a focus point image
    public static final RIdString.ViewId focusPointImageImageview = new RIdString.ViewId("focus_point_image_imageview");
    // R id for the body text of a focus point pay
    public static final RIdString.ViewId focusPointPayBodyText = new RIdString.ViewId("focus_point_pay_body_text");
    // R id for the header text of a focus point pay
    public static final RIdString.ViewId focusPointPayHeaderText = new RIdString.ViewId("focus_point_pay_header_text");
    // R id for the imageview of a focus point pay
    public static final RIdString.ViewId focusPointPayImageview = new RIdString.ViewId("focus_point_pay_imageview");
    // R id for the button view of a focus point pay
    public static final RIdString.ViewId focusPointPayButtonview = new RIdString.ViewId("focus_point_pay_buttonview");
    // R id for the horizontal rule of a focus point pay
    public static final RIdString.ViewId focusPointPayHorizontalRuleText = new RIdString.ViewId("focus_point_pay_horizontal_rule_text");
    // R id for the parent view of the button row
    public static final RIdString.ViewId buttonRowParent = new RIdString.ViewId("button_row_parent");
    // R id for the container of an ad
    public static final RIdString.ViewId adContainer = new RIdString.ViewId("ad_container");
    // R id for the ImageView of an ad container
    public static final RIdString.ViewId adContainerImageview = new RIdString.ViewId("ad_container_imageview");
    // R id for the page counter view
    public static final RIdString.ViewId pageCounter = new RIdString.ViewId("page_counter");
    // R id for a TextView
    public static final RIdString.ViewId textview = new RIdString.ViewId("textview");

    // R id for the loading spinner
    public static final RIdString.ViewId loadingSpinner = new RIdString.ViewId("loading_spinner");

    // R id for VR toast exit countdown view
    public static final RIdString.ViewId vrToastExitCountdown = new RIdString.ViewId("vr_toast_exit_countdown");
    // R id for VR toast exit countdown text
    public static final RIdString.OptionalViewId vrToastExitCountdownText = new RIdString.OptionalViewId("vr_toast_exit_countdown_text");
    // R id for the VR circle progress view
    public static final RIdString.OptionalViewId circleProgress = new RIdString.OptionalViewId("circle_progress");
    // R id for the VR progress time container
    public static final RIdString.OptionalViewId progressTimeContainer = new RIdString.OptionalViewId("progress_time_container");
    // R id for the VR current progress time view
    public static final RIdString.OptionalViewId progressTimeCurrent = new RIdString.OptionalViewId("progress_time_current");
    // R id for the VR total progress time view
    public static final RIdString.OptionalViewId progressTimeTotal = new RIdString.OptionalViewId("progress_time_total");
    // R id for the VR navigation container
    public static final RIdString.OptionalViewId navigation = new RIdString.OptionalViewId("navigation");
    // R id for the VR Play/Pause button
    public static final RIdString.OptionalViewId playPause = new RIdString.OptionalViewId("play_pause");
    // R id for the VR Skip Forward button
    public static final RIdString.OptionalViewId skipForward = new RIdString.OptionalViewId("skip_forward");
    // R id for the VR Skip Forward button text
    public static final RIdString.OptionalViewId skipForwardText = new RIdString.OptionalViewId("skip_forward_text");
    // R id for the VR Skip Backward button
    public static final RIdString.OptionalViewId skipBackward = new RIdString.OptionalViewId("skip_backward");
    // R id for the VR Skip Backward button text
    public static final RIdString.OptionalViewId skipBackwardText = new RIdString.OptionalViewId("skip_backward_text");
    // R id for the VR Next button
    public static final RIdString.OptionalViewId next = new RIdString.OptionalViewId("next");
    // R id for the VR Prev button
    public static final RIdString.OptionalViewId prev = new RIdString.OptionalViewId("prev");
    // R id for the VR status view
    public static final RIdString.OptionalViewId status = new RIdString.OptionalViewId("status");
    // R id for the VR error message view
    public static final RIdString.OptionalViewId errorMessage = new RIdString.OptionalViewId("error_message");
    // R id for the VR share button
    public static final RIdString.OptionalViewId shareButton = new RIdString.OptionalViewId("share_button");
    // R id for the VR Goggles button
    public static final RIdString.OptionalViewId goggles = new RIdString.OptionalViewId("goggles");
    // R id for the VR Auto Scroll button
    public static final RIdString.OptionalViewId autoScroll = new RIdString.OptionalViewId("auto_scroll");
    // R id for the VR Reset Position button
    public static final RIdString.OptionalViewId resetPosition = new RIdString.OptionalViewId("reset_position");
    // R id for the VR Fullscreen button
    public static final RIdString.OptionalViewId fullscreen = new RIdString.OptionalViewId("fullscreen");
    // R id for the VR Close button
    public static final RIdString.OptionalViewId close = new RIdString.OptionalViewId("close");
    // R id for the VR progress view
    public static final RIdString.OptionalViewId progress = new RIdString.OptionalViewId("progress");
    // R id for the VR ad current progress time view
    public static final RIdString.OptionalViewId adProgressTimeCurrent = new RIdString.OptionalViewId("ad_progress_time_current");
    // R id for the VR ad countdown time view
    public static final RIdString.OptionalViewId adCountdownTime = new RIdString.OptionalViewId("ad_countdown_time");

    // R id for the fade_in_1000 animation
    public static final RIdString.AnimationId fadeIn1000 = new RIdString.AnimationId("fade_in_1000");
    // R id for the fade_out animation
    public static final RIdString.AnimationId fadeOut = new RIdString.AnimationId("fade_out");
    // R id for the fade_in_500 animation
    public static final RIdString.AnimationId fadeIn500 = new RIdString.AnimationId("fade_in_500");

    // R id for the vr_player layout file
    public static final RIdString.LayoutId vrPlayer = new RIdString.LayoutId("vr_player");
    // R id for the focus_point_text layout file
    public static final RIdString.LayoutId focusPointTextLayout = new RIdString.LayoutId("focus_point_text");
    // R id for the focus_point_image layout file
    public static final RIdString.LayoutId focusPointImageLayout = new RIdString.LayoutId("focus_point_image");
    // R id for the focus_point_ad layout file
    public static final RIdString.LayoutId focusPointAdLayout = new RIdString.LayoutId("focus_point_ad");
    // R id for the focus_point_pay layout file
    public static final RIdString.LayoutId focusPointPayLayout = new RIdString.LayoutId("focus_point_pay");
    // R id for the focus_point_pay_row layout file
    public static final RIdString.LayoutId focusPointPayRowLayout = new RIdString.LayoutId("focus_point_pay_row");
    // R id for the com_page_counter layout file
    public static final RIdString.LayoutId comPageCounterLayout = new RIdString.LayoutId("com_page_counter");
    // R id for the com_progress_timer layout file
    public static final RIdString.LayoutId comProgressTimerLayout = new RIdString.LayoutId("com_progress_timer");
    // R id for the com_thumb layout file
    public static final RIdString.LayoutId comThumbLayout = new RIdString.LayoutId("com_thumb");
    // R id for the vr_toast layout file
    public static final RIdString.LayoutId vrToast = new RIdString.LayoutId("vr_toast");
    // R id for the vr_toast_welcome_view layout file
    public static final RIdString.LayoutId vrToastWelcomeView = new RIdString.LayoutId("vr_toast_welcome_view");
    // R id for the vr_toast_exit_countdown layout file
    public static final RIdString.LayoutId vrToastExitCountdownLayout = new RIdString.LayoutId("vr_toast_exit_countdown");
    // R id for the vr_ad_progress layout file
    public static final RIdString.LayoutId vrAdProgress = new RIdString.LayoutId("vr_ad_progress");
    // R id for the vr_ad_countdown layout file
    public static final RIdString.LayoutId vrAdCountdown = new RIdString.LayoutId("vr_ad_countdown");

    // R id for the String video_complete
    public static final RIdString.StringId videoComplete = new RIdString.StringId("video_complete");
    // R id for the String error_retry
    public static final RIdString.StringId errorRetry = new RIdString.StringId("error_retry");
    // R id for the String video_connection_interrupted
    public static final RIdString.StringId videoConnectionInterrupted = new RIdString.StringId("video_connection_interrupted");
    //R id for the String video_failed
    public static final RIdString.StringId videoFailed = new RIdString.StringId("video_failed");

    // R id for the portrait hand sprite drawable
    public static final RIdString.DrawableId portraitHandSprite = new RIdString.DrawableId("portrait_hand_sprite");
    // R id for the portrait phone sprite drawable
    public static final RIdString.DrawableId portraitPhoneSprite = new RIdString.DrawableId("portrait_phone_sprite");

    // R id for the shadow_dark color
    public static final RIdString.ColorId shadowDark = new RIdString.ColorId("shadow_dark");
    // R id for the media_progresscircle_progress color
    public static final RIdString.ColorId mediaProgresscircleProgress = new RIdString.ColorId("media_progresscircle_progress");
    // R id for the media_progresscircle_background color
    public static final RIdString.ColorId mediaProgresscircleBackground = new RIdString.ColorId("media_progresscircle_background");
    // R id for the com_thumb_highlight_color color
    public static final RIdString.ColorId comThumbHighlightColor = new RIdString.ColorId("com_thumb_highlight_color");
    // R id for the com_thumb_default_color color
    public static final RIdString.ColorId comThumbDefaultColor = new RIdString.ColorId("com_thumb_default_color");
    // R id for the vr_controls_progress_bar_default_color color
    public static final RIdString.ColorId vrControlsProgressBarDefaultColor = new RIdString.ColorId("vr_controls_progress_bar_default_color");
    // R id for the vr_controls_progress_bar_highlight_color color
    public static final RIdString.ColorId vrControlsProgressBarHighlightColor = new RIdString.ColorId("vr_controls_progress_bar_highlight_color");

    /**
     * Node names from here on carry type "collada_node" plus a boolean given by the second
     * argument. The flag is only stored here. NodeName has a private constructor and is final, so
     * this block is the complete set of NodeName objects.
     */
    public static final RIdString.NodeName comParent = new RIdString.NodeName("com_parent", false);
    public static final RIdString.NodeName flooradsParent = new RIdString.NodeName("floorads_parent", false);
    /**
     * Unlike the two parents above, this entry passes true, so being a NodeName does not imply the
     * flag is false; read the argument, not the class.
     */
    public static final RIdString.NodeName currentVidFrame = new RIdString.NodeName("currentvidframe", true);
    public static final RIdString.NodeName currentVidThumb = new RIdString.NodeName("currentvidthumb", true);
    public static final RIdString.NodeName floor = new RIdString.NodeName("floor", true);
    public static final RIdString.NodeName vidUiParent = new RIdString.NodeName("vid_ui_parent", false);
    public static final RIdString.NodeName vidsParent = new RIdString.NodeName("vids_parent", false);
    /**
     * Hyphens, capitals and doubled underscores in these names are kept exactly as written;
     * nothing in this class normalizes a name before storing it.
     */
    public static final RIdString.NodeName btnPlayPause = new RIdString.NodeName("btn-play_pause", true);
    public static final RIdString.NodeName prerollParent = new RIdString.NodeName("preroll__parent", true);
    /**
     * Not the same string as prerollAdplane01 further down ("preroll_adplane_01"). The field names
     * differ only in a suffix while the stored names differ in punctuation, so choose by the
     * stored string, not the field name.
     */
    public static final RIdString.NodeName prerollAdplane01Plane = new RIdString.NodeName("prerolladplane01", true);
    /**
     * "volume_handle" is declared twice, once with false and once with true. Both objects have the
     * same name and type; only the flag and object identity tell them apart.
     */
    public static final RIdString.OptionalNodeName volumeHandle = new RIdString.OptionalNodeName("volume_handle", false);
    public static final RIdString.OptionalNodeName volumeHandleOptional = new RIdString.OptionalNodeName("volume_handle", true);
    public static final RIdString.OptionalNodeName vidUiBg = new RIdString.OptionalNodeName("vid_ui_bg", true);
    public static final RIdString.OptionalNodeName interactionRect = new RIdString.OptionalNodeName("interaction_rect", true);
    public static final RIdString.OptionalNodeName volumeBar = new RIdString.OptionalNodeName("volume_bar", true);
    public static final RIdString.OptionalNodeName volumeOk = new RIdString.OptionalNodeName("volume_ok", true);
    public static final RIdString.OptionalNodeName timeline = new RIdString.OptionalNodeName("timeline", true);
    public static final RIdString.OptionalNodeName timer = new RIdString.OptionalNodeName("timer", true);
    public static final RIdString.OptionalNodeName openComLabel = new RIdString.OptionalNodeName("open_com_label", true);
    public static final RIdString.OptionalNodeName playPauseLabel = new RIdString.OptionalNodeName("play_pause_label", true);
    public static final RIdString.OptionalNodeName btnSkipForwardTen = new RIdString.OptionalNodeName("btn-skip_forward_ten", true);
    public static final RIdString.OptionalNodeName btnSkipBackwardTen = new RIdString.OptionalNodeName("btn-skip_backward_ten", true);
    public static final RIdString.OptionalNodeName btnOpenCom = new RIdString.OptionalNodeName("btn-open_com", true);
    public static final RIdString.OptionalNodeName btnNextVideo = new RIdString.OptionalNodeName("btn-next_video", true);
    public static final RIdString.OptionalNodeName btnPrevVideo = new RIdString.OptionalNodeName("btn-prev_video", true);
    /**
     * Capitalized group name passing false, another case showing the flag is not tied to NodeName
     * versus OptionalNodeName.
     */
    public static final RIdString.OptionalNodeName groupLoaders = new RIdString.OptionalNodeName("GROUP_loaders", false);
    /**
     * vidUiLogoSecondary below stores the same name with the same flag, so the two objects hold
     * identical values.
     */
    public static final RIdString.OptionalNodeName vidUiLogo = new RIdString.OptionalNodeName("vid_ui_logo", true);
    public static final RIdString.OptionalNodeName comUiBg = new RIdString.OptionalNodeName("com_ui_bg", true);
    /**
     * Shares the name "page_counter" with the view id pageCounter; only the type ("collada_node"
     * against "id") separates them.
     */
    public static final RIdString.OptionalNodeName pageCounterNode = new RIdString.OptionalNodeName("page_counter", true);
    public static final RIdString.OptionalNodeName pageDot001 = new RIdString.OptionalNodeName("page_dot_001", true);
    public static final RIdString.OptionalNodeName logo = new RIdString.OptionalNodeName("logo", true);
    public static final RIdString.OptionalNodeName customBanner = new RIdString.OptionalNodeName("custom_banner", true);
    public static final RIdString.OptionalNodeName btnPrevPage = new RIdString.OptionalNodeName("btn-prev_page", true);
    public static final RIdString.OptionalNodeName btnNextPage = new RIdString.OptionalNodeName("btn-next_page", true);
    public static final RIdString.OptionalNodeName btnCloseCom = new RIdString.OptionalNodeName("btn-close_com", true);
    public static final RIdString.OptionalNodeName movieScreen = new RIdString.OptionalNodeName("movie_screen", true);
    public static final RIdString.OptionalNodeName prerollAdplane01 = new RIdString.OptionalNodeName("preroll_adplane_01", true);
    public static final RIdString.OptionalNodeName prerollAdplane02 = new RIdString.OptionalNodeName("preroll_adplane_02", true);
    public static final RIdString.OptionalNodeName prerollAdplane03 = new RIdString.OptionalNodeName("preroll_adplane_03", true);
    /**
     * Identical in name, type and flag to vidUiLogo. No class here overrides equals, so the two
     * compare unequal under both equals and ==, even though every field matches.
     */
    public static final RIdString.OptionalNodeName vidUiLogoSecondary = new RIdString.OptionalNodeName("vid_ui_logo", true);
    /**
     * Index i holds page i + 1: vidsPages[0] is "vids_page_001" and vidsPages[5] is
     * "vids_page_006". The array reference is final but its slots are not, so any code can replace
     * an element at run time.
     */
    public static final RIdString.OptionalNodeName[] vidsPages = new RIdString.OptionalNodeName[]{
        new RIdString.OptionalNodeName("vids_page_001", false),
        new RIdString.OptionalNodeName("vids_page_002", false),
        new RIdString.OptionalNodeName("vids_page_003", false),
        new RIdString.OptionalNodeName("vids_page_004", false),
        new RIdString.OptionalNodeName("vids_page_005", false),
        new RIdString.OptionalNodeName("vids_page_006", false)
    };
    /**
     * Three floor slots for this size, ordered 001 to 003 by index 0 to 2. Every entry passes
     * true, unlike vidsPages, where all pass false.
     */
    public static final RIdString.OptionalNodeName[] ad320x100Floors = new RIdString.OptionalNodeName[]{
        new RIdString.OptionalNodeName("ad_320x100_floor_001", true),
        new RIdString.OptionalNodeName("ad_320x100_floor_002", true),
        new RIdString.OptionalNodeName("ad_320x100_floor_003", true)
    };
    /**
     * Same shape as ad320x100Floors: three entries, index 0 to 2 for suffixes 001 to 003, all
     * true.
     */
    public static final RIdString.OptionalNodeName[] ad720x90Floors = new RIdString.OptionalNodeName[]{
        new RIdString.OptionalNodeName("ad_720x90_floor_001", true),
        new RIdString.OptionalNodeName("ad_720x90_floor_002", true),
        new RIdString.OptionalNodeName("ad_720x90_floor_003", true)
    };
    /**
     * Only two entries, so index 2 is out of bounds here, although the floor arrays accept it.
     */
    public static final RIdString.OptionalNodeName[] ad300x250s = new RIdString.OptionalNodeName[]{
        new RIdString.OptionalNodeName("ad_300x250_001", true),
        new RIdString.OptionalNodeName("ad_300x250_002", true)
    };


    // The name of the R id
    public final String name;
    // The type of the R id
    public final String type;

    // Default constructor for an R id
    protected RIdString(String name, String type) {
        // Neither field is checked, so whatever name and type are passed are stored unchanged.
        // Names repeat across types: "vr_toast_exit_countdown" is both a ViewId and a LayoutId,
        // and "page_counter" is both a view id and a node name. A lookup therefore has to use name
        // and type together. Field names need not match the stored name either; resumeIcon stores
        // "icon_resume".
        this.name = name;
        this.type = type;
    }

    // The class for a view R id
    public static final class ViewId extends RIdString {
        private ViewId(String name) {
            // "id" is Android's resource type for view ids. The private constructor means every
            // ViewId is one of the static fields above.
            super(name, "id");
        }
    }

    // The class for an optional view R id that is not included in every xml layout
    public static final class OptionalViewId extends RIdString {
        private OptionalViewId(String name) {
            // Stores the same type "id" as ViewId, so the two are told apart only by Java class,
            // for example with instanceof, never by the type field.
            super(name, "id");
        }
    }

    // The class for an animation R id
    public static final class AnimationId extends RIdString {
        private AnimationId(String name) {
            // Mirrors Android's resource type name for animation resources.
            super(name, "anim");
        }
    }

    // The class for a layout R id
    public static final class LayoutId extends RIdString {
        private LayoutId(String name) {
            // Layout names may equal view id names, as with "vr_toast_exit_countdown"; the
            // "layout" type keeps them apart.
            super(name, "layout");
        }
    }

    // The class for a drawable R id
    public static final class DrawableId extends RIdString {
        private DrawableId(String name) {
            // Mirrors Android's resource type name for drawables.
            super(name, "drawable");
        }
    }

    // The class for a color R id
    public static final class ColorId extends RIdString {
        private ColorId(String name) {
            // Mirrors Android's resource type name for colors.
            super(name, "color");
        }
    }

    // The class for a string R id
    public static final class StringId extends RIdString {
        private StringId(String name) {
            // Mirrors Android's resource type name for strings.
            super(name, "string");
        }
    }

    // The class for a collada node name
    public static class OptionalNodeName extends RIdString {
        /**
         * Final and set only through the constructor, so a node's flag cannot change after
         * creation.
         */
        public final boolean optional;

        /**
         * The only public constructor among these nested classes, so code outside RIdString can
         * create new node names but no ViewId, LayoutId or other resource wrapper defined here.
         */
        public OptionalNodeName(String name, boolean optional) {
            // The type is fixed to "collada_node", which is not an Android resource type, so these
            // entries are not R resources.
            super(name, "collada_node");
            this.optional = optional;
        }
    }

    // The class for a collada node name only created within this class
    public static final class NodeName extends OptionalNodeName {
        /**
         * Private, so only the fields above produce NodeName objects. Because it extends
         * OptionalNodeName, a NodeName can be passed anywhere an OptionalNodeName is expected.
         */
        private NodeName(String name, boolean optional) {
            super(name, optional);
        }
    }
}
