package sg.bigo.sdk.push;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130903119;
        public static final int circleCrop = 2130903128;
        public static final int colorScheme = 2130903137;
        public static final int font = 2130903197;
        public static final int fontProviderAuthority = 2130903198;
        public static final int fontProviderCerts = 2130903199;
        public static final int fontProviderFetchStrategy = 2130903200;
        public static final int fontProviderFetchTimeout = 2130903201;
        public static final int fontProviderPackage = 2130903202;
        public static final int fontProviderQuery = 2130903203;
        public static final int fontStyle = 2130903204;
        public static final int fontWeight = 2130903205;
        public static final int imageAspectRatio = 2130903213;
        public static final int imageAspectRatioAdjust = 2130903214;
        public static final int scopeUris = 2130903369;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131034214;
        public static final int common_google_signin_btn_text_dark_default = 2131034215;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034216;
        public static final int common_google_signin_btn_text_dark_focused = 2131034217;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034218;
        public static final int common_google_signin_btn_text_light = 2131034219;
        public static final int common_google_signin_btn_text_light_default = 2131034220;
        public static final int common_google_signin_btn_text_light_disabled = 2131034221;
        public static final int common_google_signin_btn_text_light_focused = 2131034222;
        public static final int common_google_signin_btn_text_light_pressed = 2131034223;
        public static final int common_google_signin_btn_tint = 2131034224;
        public static final int notification_action_color_filter = 2131034243;
        public static final int notification_icon_bg_color = 2131034244;
        public static final int ripple_material_light = 2131034246;
        public static final int secondary_text_default_material_light = 2131034247;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099682;
        public static final int compat_button_inset_vertical_material = 2131099683;
        public static final int compat_button_padding_horizontal_material = 2131099684;
        public static final int compat_button_padding_vertical_material = 2131099685;
        public static final int compat_control_corner_material = 2131099686;
        public static final int notification_action_icon_size = 2131099749;
        public static final int notification_action_text_size = 2131099750;
        public static final int notification_big_circle_margin = 2131099751;
        public static final int notification_content_margin_start = 2131099752;
        public static final int notification_large_icon_height = 2131099753;
        public static final int notification_large_icon_width = 2131099754;
        public static final int notification_main_column_padding_top = 2131099755;
        public static final int notification_right_icon_size = 2131099756;
        public static final int notification_right_side_padding_top = 2131099757;
        public static final int notification_small_icon_background_padding = 2131099758;
        public static final int notification_small_icon_size_as_large = 2131099759;
        public static final int notification_subtext_size = 2131099760;
        public static final int notification_top_pad = 2131099761;
        public static final int notification_top_pad_large_text = 2131099762;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131165295;
        public static final int common_google_signin_btn_icon_dark = 2131165296;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165297;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165298;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131165299;
        public static final int common_google_signin_btn_icon_disabled = 2131165300;
        public static final int common_google_signin_btn_icon_light = 2131165301;
        public static final int common_google_signin_btn_icon_light_focused = 2131165302;
        public static final int common_google_signin_btn_icon_light_normal = 2131165303;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131165304;
        public static final int common_google_signin_btn_text_dark = 2131165305;
        public static final int common_google_signin_btn_text_dark_focused = 2131165306;
        public static final int common_google_signin_btn_text_dark_normal = 2131165307;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131165308;
        public static final int common_google_signin_btn_text_disabled = 2131165309;
        public static final int common_google_signin_btn_text_light = 2131165310;
        public static final int common_google_signin_btn_text_light_focused = 2131165311;
        public static final int common_google_signin_btn_text_light_normal = 2131165312;
        public static final int common_google_signin_btn_text_light_normal_background = 2131165313;
        public static final int googleg_disabled_color_18 = 2131165322;
        public static final int googleg_standard_color_18 = 2131165323;
        public static final int notification_action_background = 2131165502;
        public static final int notification_bg = 2131165503;
        public static final int notification_bg_low = 2131165504;
        public static final int notification_bg_low_normal = 2131165505;
        public static final int notification_bg_low_pressed = 2131165506;
        public static final int notification_bg_normal = 2131165507;
        public static final int notification_bg_normal_pressed = 2131165508;
        public static final int notification_icon_background = 2131165511;
        public static final int notification_template_icon_bg = 2131165512;
        public static final int notification_template_icon_low_bg = 2131165513;
        public static final int notification_tile_bg = 2131165514;
        public static final int notify_panel_notification_icon_bg = 2131165515;
    }

    public static final class id {
        public static final int action_container = 2131230724;
        public static final int action_divider = 2131230725;
        public static final int action_image = 2131230726;
        public static final int action_text = 2131230728;
        public static final int actions = 2131230729;
        public static final int adjust_height = 2131230731;
        public static final int adjust_width = 2131230732;
        public static final int async = 2131230741;
        public static final int auto = 2131230742;
        public static final int blocking = 2131230757;
        public static final int cancel_action = 2131230799;
        public static final int chronometer = 2131230808;
        public static final int dark = 2131230852;
        public static final int forever = 2131230947;
        public static final int icon = 2131230963;
        public static final int icon_only = 2131230964;
        public static final int info = 2131230975;
        public static final int italic = 2131230982;
        public static final int light = 2131231040;
        public static final int line1 = 2131231044;
        public static final int line3 = 2131231045;
        public static final int none = 2131231109;
        public static final int normal = 2131231110;
        public static final int notification_background = 2131231111;
        public static final int notification_main_column = 2131231112;
        public static final int notification_main_column_container = 2131231113;
        public static final int right_icon = 2131231179;
        public static final int right_side = 2131231180;
        public static final int standard = 2131231225;
        public static final int text = 2131231240;
        public static final int text2 = 2131231241;
        public static final int time = 2131231246;
        public static final int title = 2131231253;
        public static final int wide = 2131231390;
    }

    public static final class layout {
        public static final int notification_action = 2131361937;
        public static final int notification_action_tombstone = 2131361938;
        public static final int notification_template_custom_big = 2131361939;
        public static final int notification_template_icon_group = 2131361940;
        public static final int notification_template_part_chronometer = 2131361941;
        public static final int notification_template_part_time = 2131361942;
    }

    public static final class string {
        public static final int app_name = 2131558404;
        public static final int common_google_play_services_enable_button = 2131558454;
        public static final int common_google_play_services_enable_text = 2131558455;
        public static final int common_google_play_services_enable_title = 2131558456;
        public static final int common_google_play_services_install_button = 2131558457;
        public static final int common_google_play_services_install_text = 2131558458;
        public static final int common_google_play_services_install_title = 2131558459;
        public static final int common_google_play_services_notification_channel_name = 2131558460;
        public static final int common_google_play_services_notification_ticker = 2131558461;
        public static final int common_google_play_services_unknown_issue = 2131558462;
        public static final int common_google_play_services_unsupported_text = 2131558463;
        public static final int common_google_play_services_update_button = 2131558464;
        public static final int common_google_play_services_update_text = 2131558465;
        public static final int common_google_play_services_update_title = 2131558466;
        public static final int common_google_play_services_updating_text = 2131558467;
        public static final int common_google_play_services_wear_update_text = 2131558468;
        public static final int common_open_on_phone = 2131558469;
        public static final int common_signin_button_text = 2131558470;
        public static final int common_signin_button_text_long = 2131558471;
        public static final int fcm_fallback_notification_channel_label = 2131558593;
        public static final int hw_push_app_id = 2131558633;
        public static final int status_bar_notification_info_overflow = 2131559044;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296258;
        public static final int status_bar_notification_info_maxnum = 2131296262;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131623966;
        public static final int TextAppearance_Compat_Notification_Info = 2131623967;
        public static final int TextAppearance_Compat_Notification_Time = 2131623968;
        public static final int Widget_Compat_NotificationActionContainer = 2131623975;
        public static final int Widget_Compat_NotificationActionText = 2131623976;
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130903198, 2130903199, 2130903200, 2130903201, 2130903202, 2130903203};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130903197, 2130903204, 2130903205};
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] LoadingImageView = new int[]{2130903128, 2130903213, 2130903214};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = new int[]{2130903119, 2130903137, 2130903369};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
