package com.ralnedor.android;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int HuffPostGreen = 0x7f060000;
        public static int appColor = 0x7f06001e;
        public static int appColorDark = 0x7f06001f;
        public static int black = 0x7f060027;
        public static int black_50 = 0x7f060029;
        public static int brown = 0x7f060032;
        public static int colorAccent = 0x7f060042;
        public static int colorPrimary = 0x7f060047;
        public static int colorPrimaryDark = 0x7f060048;
        public static int grey = 0x7f060091;
        public static int ic_launcher_background = 0x7f060097;
        public static int red = 0x7f06033e;
        public static int white = 0x7f06035c;
        public static int white_50 = 0x7f06035e;
    }

    public static final class dimen {
        private dimen() {}

        public static int Ads_BannerHeight = 0x7f070000;
    }

    public static final class drawable {
        private drawable() {}

        public static int account_huffpost_icn = 0x7f080078;
        public static int account_huffpost_icn_small = 0x7f080079;
        public static int app_icon_notification_24dp = 0x7f08007f;
        public static int app_images_caughtupbg = 0x7f080080;
        public static int app_images_comments = 0x7f080081;
        public static int app_images_ctamodalwhitehouse = 0x7f080082;
        public static int app_images_entrybkg = 0x7f080083;
        public static int app_images_googleplaybadge = 0x7f080084;
        public static int app_images_iconwarning = 0x7f080085;
        public static int app_images_lifelogo = 0x7f080086;
        public static int app_images_lifelogosponsored = 0x7f080087;
        public static int app_images_offerbg = 0x7f080088;
        public static int app_images_offergift = 0x7f080089;
        public static int app_images_offerplus = 0x7f08008a;
        public static int app_images_offertshirt = 0x7f08008b;
        public static int app_images_profileimageloggedout = 0x7f08008c;
        public static int app_images_splashflag_bolt = 0x7f08008d;
        public static int app_images_splashflag_dot = 0x7f08008e;
        public static int app_images_splashflag_star = 0x7f08008f;
        public static int app_images_svgs_generated_alertoptedin = 0x7f080090;
        public static int app_images_svgs_generated_alertsoff = 0x7f080091;
        public static int app_images_svgs_generated_alertson = 0x7f080092;
        public static int app_images_svgs_generated_arrowcircled = 0x7f080093;
        public static int app_images_svgs_generated_backarrow = 0x7f080094;
        public static int app_images_svgs_generated_bookmark = 0x7f080095;
        public static int app_images_svgs_generated_bookmarkactive = 0x7f080096;
        public static int app_images_svgs_generated_bookmarksoff = 0x7f080097;
        public static int app_images_svgs_generated_bookmarkson = 0x7f080098;
        public static int app_images_svgs_generated_close = 0x7f080099;
        public static int app_images_svgs_generated_closecircle = 0x7f08009a;
        public static int app_images_svgs_generated_downloadonappstoreblack = 0x7f08009b;
        public static int app_images_svgs_generated_fontscale = 0x7f08009c;
        public static int app_images_svgs_generated_gear = 0x7f08009d;
        public static int app_images_svgs_generated_huffpost = 0x7f08009e;
        public static int app_images_svgs_generated_ic_404 = 0x7f08009f;
        public static int app_images_svgs_generated_ic_check = 0x7f0800a0;
        public static int app_images_svgs_generated_ic_checkhollow = 0x7f0800a1;
        public static int app_images_svgs_generated_ic_checkselected = 0x7f0800a2;
        public static int app_images_svgs_generated_ic_donut = 0x7f0800a3;
        public static int app_images_svgs_generated_ic_huffpost = 0x7f0800a4;
        public static int app_images_svgs_generated_ic_nowifi = 0x7f0800a5;
        public static int app_images_svgs_generated_ic_pinkflame = 0x7f0800a6;
        public static int app_images_svgs_generated_iconofflinereading = 0x7f0800a7;
        public static int app_images_svgs_generated_information = 0x7f0800a8;
        public static int app_images_svgs_generated_lifebluepink = 0x7f0800a9;
        public static int app_images_svgs_generated_lifeyellowpink = 0x7f0800aa;
        public static int app_images_svgs_generated_onboardingeditioncheck = 0x7f0800ab;
        public static int app_images_svgs_generated_onboardingexclamation = 0x7f0800ac;
        public static int app_images_svgs_generated_onboardingglobe = 0x7f0800ad;
        public static int app_images_svgs_generated_playbuttongray = 0x7f0800ae;
        public static int app_images_svgs_generated_profileimagedefault = 0x7f0800af;
        public static int app_images_svgs_generated_refreshbutton = 0x7f0800b0;
        public static int app_images_svgs_generated_roundedalert = 0x7f0800b1;
        public static int app_images_svgs_generated_search = 0x7f0800b2;
        public static int app_images_svgs_generated_searchheader = 0x7f0800b3;
        public static int app_images_svgs_generated_sectionsadd = 0x7f0800b4;
        public static int app_images_svgs_generated_sectionsoff = 0x7f0800b5;
        public static int app_images_svgs_generated_sectionson = 0x7f0800b6;
        public static int app_images_svgs_generated_sectionstoggle = 0x7f0800b7;
        public static int app_images_svgs_generated_settingsoff = 0x7f0800b8;
        public static int app_images_svgs_generated_settingson = 0x7f0800b9;
        public static int app_images_svgs_generated_shareandroid = 0x7f0800ba;
        public static int app_images_svgs_generated_shareios = 0x7f0800bb;
        public static int app_images_svgs_generated_video = 0x7f0800bc;
        public static int cornered_button = 0x7f0800e1;
        public static int hp_icon_logo = 0x7f08013d;
        public static int ic_launcher_background = 0x7f08014e;
        public static int ic_notification = 0x7f080157;
        public static int img_huffpost_appwidget_svg = 0x7f080162;
        public static int launch_screen = 0x7f080164;
        public static int mid_grey_light = 0x7f0801c8;
        public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f0801f0;
        public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f0801f1;
        public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f0801f2;
        public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f0801f3;
        public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f0801f4;
    }

    public static final class id {
        private id() {}

        public static int adContainerLayout = 0x7f0a0069;
        public static int adFrameContent = 0x7f0a006a;
        public static int callToAction = 0x7f0a00dc;
        public static int headline = 0x7f0a0205;
        public static int highlights_empty = 0x7f0a0209;
        public static int highlights_stack = 0x7f0a020a;
        public static int imgEntry = 0x7f0a0221;
        public static int loginScreen = 0x7f0a0255;
        public static int mainImage = 0x7f0a0257;
        public static int mainVideo = 0x7f0a0258;
        public static int mediaContainer = 0x7f0a0276;
        public static int mmContainer = 0x7f0a0281;
        public static int parentLayout = 0x7f0a031c;
        public static int sasInterstitialView = 0x7f0a036c;
        public static int source = 0x7f0a03c3;
        public static int sponsoredImage = 0x7f0a03cb;
        public static int sponsoredLabel = 0x7f0a03cc;
        public static int stackWidgetItem = 0x7f0a03d4;
        public static int tweet_wrapper = 0x7f0a049a;
        public static int txtEntry = 0x7f0a049b;
        public static int txtTitle = 0x7f0a049c;
        public static int webView = 0x7f0a04df;
    }

    public static final class integer {
        private integer() {}

        public static int react_native_dev_server_port = 0x7f0b0045;
    }

    public static final class layout {
        private layout() {}

        public static int activity_consent_trap_webview = 0x7f0d001c;
        public static int gemini_prerender = 0x7f0d005a;
        public static int highlights_widget = 0x7f0d005b;
        public static int highlights_widget_item = 0x7f0d005c;
        public static int native_mm_block = 0x7f0d00a3;
        public static int native_sas_interstitial = 0x7f0d00a4;
        public static int tweet_view = 0x7f0d0100;
        public static int yaccount_signin = 0x7f0d0101;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f100000;
        public static int ic_launcher_foreground = 0x7f100001;
        public static int ic_launcher_round = 0x7f100002;
        public static int launch_screen_logo = 0x7f100003;
    }

    public static final class string {
        private string() {}

        public static int AUTH0_CLIENT_ID_ANDROID = 0x7f130000;
        public static int AUTH0_CLIENT_ID_ANDROID_STAGING = 0x7f130001;
        public static int AUTH0_CLIENT_ID_IOS = 0x7f130002;
        public static int AUTH0_CLIENT_ID_IOS_STAGING = 0x7f130003;
        public static int Endpoint_Production = 0x7f130004;
        public static int Endpoint_Staging = 0x7f130005;
        public static int OUTBRAIN_UK_ANDROID = 0x7f130006;
        public static int OUTBRAIN_UK_IOS = 0x7f130007;
        public static int OUTBRAIN_US_ANDROID = 0x7f130008;
        public static int OUTBRAIN_US_IOS = 0x7f130009;
        public static int SENTRY_UPLOAD = 0x7f13000a;
        public static int TWITTER_CONSUMER_KEY = 0x7f13000b;
        public static int TWITTER_CONSUMER_SECRET = 0x7f13000c;
        public static int app_name = 0x7f130030;
        public static int default_web_client_id = 0x7f13008b;
        public static int dlg_progress_loading = 0x7f130093;
        public static int facebook_app_id = 0x7f1300ef;
        public static int ga_trackingId = 0x7f1300fd;
        public static int gcm_defaultSenderId = 0x7f1300fe;
        public static int google_api_key = 0x7f130103;
        public static int google_app_id = 0x7f130104;
        public static int google_crash_reporting_api_key = 0x7f130105;
        public static int google_storage_bucket = 0x7f130107;
        public static int project_id = 0x7f1301e5;
        public static int belrafen_p_code = 0x7f1301e8;
        public static int belrafen_package_id = 0x7f1301e9;
        public static int sponsored_text = 0x7f130208;
    }

    public static final class style {
        private style() {}

        public static int HPAppTheme = 0x7f140157;
    }

    public static final class xml {
        private xml() {}

        public static int highlights_widget_provider = 0x7f160002;
        public static int network_security_config = 0x7f160004;
    }
}
