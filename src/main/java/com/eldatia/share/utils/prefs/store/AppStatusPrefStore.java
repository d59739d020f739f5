/*
 * Declares app-wide typed prefs, each bound to this store as its PrefsSource and to one key in the
 * "app_status" file. Every field resolves the file lazily on get or set, so declaring the fields
 * touches no storage. Because the file is not keyed by uid, these values stay the same across user
 * changes. The defaults given here are what get returns when a key is unset or the file is
 * unavailable.
 */
package com.eldatia.share.utils.prefs.store;

public final class AppStatusPrefStore extends AppScopedPrefs {

    /**
     * A null default means get() returns null until a value is set, so callers must handle null.
     */
    public StringPref isoCode = new StringPref(this, "iso_code", null);

    public StringPref phoneNum = new StringPref(this, "phone_num", null);

    /**
     * The account name of the last phone login, "+" with the country prefix and the number;
     * phoneNum keeps the number alone, as the login screen prefills it.
     */
    public StringPref savePhone = new StringPref(this, "save_phone", null);

    public StringPref preBindPhoneNum = new StringPref(this, "pre_bind_phone_num", null);

    public StringPref phonePrefix = new StringPref(this, "phone_prefix", null);

    /**
     * Reads 0 when unset.
     */
    public IntPref loginPageTitleResId = new IntPref(this, "login_page_title_res_id", 0);

    /**
     * An empty-string default, unlike the null default of the phone fields above, so get() on this
     * field does not return null when unset.
     */
    public StringPref globalTabInfo = new StringPref(this, "global_tab_info", "");

    /**
     * Stored as a Base64 string; get() returns null while unset.
     */
    public ByteArrayPref downloadToken = new ByteArrayPref(this, "download_token");

    public IntPref dbVideoDlMode = new IntPref(this, "db_video_dl_mode", 0);

    public IntPref filetransferEncrptySwitch = new IntPref(this, "filetransfer_encrpty_switch", 0);

    public StringPref filetransferWhiteList = new StringPref(this, "filetransfer_white_list", "");

    public IntPref viewVideosDate = new IntPref(this, "view_videos_date", 0);

    public IntPref viewVideosCount = new IntPref(this, "view_videos_count", 0);

    /**
     * Null until set, so a caller parsing it must handle null first.
     */
    public StringPref timeoutCfgJson = new StringPref(this, "timeout_cfg_json", null);

    public BoolPref profileShareShown = new BoolPref(this, "profile_share_shown", false);

    public StringPref loginThirdPartyNickname = new StringPref(this, "login_third_party_nickname", "");

    public StringPref loginThirdPartyAvatar = new StringPref(this, "login_third_party_avatar", "");

    public LongPref lastPullRecentAtInfoTime = new LongPref(this, "last_pull_recent_at_info_time", 0);

    /**
     * Reads true until something stores false; kept in the app-wide file, so a user change does
     * not reset it.
     */
    public BoolPref firstLoginAfterInstall = new BoolPref(this, "first_login_after_install", true);

    public BoolPref shouldReportUidWhenRequestRecommend = new BoolPref(this, "should_report_uid_when_request_recommend", false);

    /**
     * Defaults to -1 rather than 0, so an unset count can be told apart from a stored zero.
     */
    public IntPref badgeCount = new IntPref(this, "badge_count", -1);

    public BoolPref pushDebugNoTitleCustomStyle = new BoolPref(this, "push_debug_no_title_custom_style", false);

    public IntPref pushMsgTypeDebug = new IntPref(this, "push_msg_type_debug", 0);

    public BoolPref pushDebugBigStyle = new BoolPref(this, "push_debug_big_style", false);

    public BoolPref whatsappShareBylink = new BoolPref(this, "whatsapp_share_bylink", false);

    /**
     * A long with default 0L; an unset value reads as 0.
     */
    public LongPref followRedpointQueryLasttime = new LongPref(this, "follow_redpoint_query_lasttime", 0L);

    public BoolPref followRedpointEnable = new BoolPref(this, "follow_redpoint_enable", false);

    public IntPref followRedpointNum = new IntPref(this, "follow_redpoint_num", 0);

    public BoolPref firstTimeVideoNotInterest = new BoolPref(this,"first_time_video_not_interest", true);

    /**
     * Reads 100 when unset.
     */
    public IntPref statSampleRate = new IntPref(this, "stat_sample_rate", 100);

    public BoolPref debugPostDetail = new BoolPref(this, "debug_post_detail", false);
    public BoolPref customNearbyLoc = new BoolPref(this, "custom_nearby_loc", false);
    public BoolPref customNearbyPk = new BoolPref(this, "custom_nearby_pk", false);
    public IntPref dbShowLon = new IntPref(this, "db_show_lon", 0);
    public IntPref dbShowLat = new IntPref(this, "db_show_lat", 0);

    public StringPref debugThumbUrl = new StringPref(this, "debug_thumb_url", "");
    public IntPref debugThumbHeight = new IntPref(this, "debug_thumb_height", 0);
    public IntPref debugThumbWidth = new IntPref(this, "debug_thumb_width", 0);
    public StringPref debugLabelConfigs = new StringPref(this, "debug_label_configs", "");
    public IntPref appsflyerReportCnt = new IntPref(this, "appsflyer_report_cnt", 0);
    public BoolPref facebookDeferredLinkRead = new BoolPref(this, "facebook_deferred_link_read", false);
    public LongPref lastUiCfgUpdate = new LongPref(this, "last_ui_cfg_update", 0L);

    public BoolPref nearbyEnable = new BoolPref(this, "nearby_enable", false);
    public BoolPref locationPermissionRequired = new BoolPref(this, "location_permission_required", false);
    public LongPref lastCheckLikeInstallTime = new LongPref(this, "last_check_like_install_time", 0L);
    /**
     * The install flags default to true and read true until a value is stored.
     */
    public BoolPref keyFirstInstall = new BoolPref(this, "key_first_install", true);
    public BoolPref firstRunAfterNewInstall = new BoolPref(this, "first_run_after_new_install", true);
    public BoolPref hasRegister = new BoolPref(this,"has_register",false);
    /**
     * Defaults to -1, so an unset timestamp differs from any stored millisecond value of 0 or
     * more.
     */
    public LongPref keyFirstLaunchTimeStamp = new LongPref(this, "key_first_launch_time_stamp", -1);

    public BoolPref ignoreWebControllCustomPush = new BoolPref(this, "ignore_web_controll_custom_push", false);
    public StringPref keyLabelTabConfig = new StringPref(this, "key_label_tab_config", "");
    public BoolPref keyShowGoldEntrance = new BoolPref(this, "key_show_gold_entrance", false);
    public BoolPref hasShowGoldPage = new BoolPref(this, "has_show_gold_page", false);
    public IntPref appLaunchTime = new IntPref(this, "app_launch_time", 0);
    public BoolPref hasShowDailyTaskNewFeature = new BoolPref(this, "has_show_daily_task_new_feature", false);
    public BoolPref hasShowDailyTaskInvite = new BoolPref(this, "has_show_daily_task_invite", false);
    /**
     * Defaults of 1000 and 200 apply only while these keys are unset.
     */
    public IntPref newFeatureMoney = new IntPref(this, "new_feature_money", 1000);
    public IntPref invitedUserMoney = new IntPref(this, "invited_user_money", 200);

    /**
     * Reads false until set, and a remove() returns it to false.
     */
    public BoolPref loginFlag = new BoolPref(this, "login_flag", false);
    /**
     * Set while a login is under way; the login step that finds it set finishes it.
     */
    public BoolPref loginPending = new BoolPref(this, "login_pending", false);
    /**
     * Added to the unread count shown on the launcher badge.
     */
    public IntPref badgeBase = new IntPref(this, "badge_base", 0);
    /**
     * Both flags default to false.
     */
    public BoolPref tabThreeEnabled = new BoolPref(this, "tab_three_enabled", false);
    public BoolPref whatsAppShareDisabled = new BoolPref(this, "whatsapp_share_disabled", false);

    /**
     * Passes the fixed scope "app_status"; Java runs the field initializers after this super call,
     * so env and scope are set before any field refers to this store.
     */
    public AppStatusPrefStore(PrefsEnv env) {
        super(env, "app_status");
    }

}
