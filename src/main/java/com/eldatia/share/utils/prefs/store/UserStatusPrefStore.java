/*
 * Declares per-user typed prefs, each bound to this store as its PrefsSource and to one key in the
 * account-scoped "user_status" file. Because the file name includes the current uid, each user
 * keeps separate values, and switching users switches files on the next get or set. While no user
 * is set, gets return the defaults declared here and sets only log.
 */
package com.eldatia.share.utils.prefs.store;

public final class UserStatusPrefStore extends AccountScopedPrefs {

    public BoolPref hasClickedIdSetting = new BoolPref(this, "has_clicked_id_setting", false);
    /**
     * Reads true until a value is stored.
     */
    public BoolPref imRedPointFriendReqHide = new BoolPref(this, "im_red_point_friend_req_hide", true);
    public IntPref lastFriendReqAllUnread = new IntPref(this, "last_friend_req_all_unread", 0);
    public BoolPref fbImportStatus = new BoolPref(this, "fb_import_status", false);
    public BoolPref holdToSayHiHasShow = new BoolPref(this, "hold_to_say_hi_has_show", false);
    public BoolPref pubVideoSaveToPhone = new BoolPref(this, "pub_video_save_to_phone", true);
    public BoolPref pubVideoShareToFb = new BoolPref(this, "pub_video_share_to_fb", true);
    public BoolPref pubVideoPrivate = new BoolPref(this, "pub_video_private", false);
    public BoolPref pubVideoPrivateTips = new BoolPref(this, "pub_video_private_tips", false);
    public BoolPref pubVideoFirstTime = new BoolPref(this, "pub_video_First_Time", true);
    public BoolPref pubVideoHashTagTips = new BoolPref(this, "pub_video_hash_tag_tips", false);
    /**
     * An empty-string default, so get() does not return null for an unset key.
     */
    public StringPref preferSentToUid = new StringPref(this, "prefer_sent_to_uid", "");
    public IntPref preferCfgFetchTime = new IntPref(this, "prefer_cfg_fetch_time", 0);
    /**
     * Defaults of 10 and 3 apply to a user with no stored value.
     */
    public IntPref leftForApplyFriend = new IntPref(this, "left_for_apply_friend", 10);
    public IntPref leftForAddFriend = new IntPref(this, "left_for_add_friend", 3);
    /**
     * Defaults of -1, so an unset limit differs from a stored zero.
     */
    public IntPref limitForApplyFriend = new IntPref(this, "limit_for_apply_friend", -1);
    public IntPref limitForAddFriend = new IntPref(this, "limit_for_add_friend", -1);
    public BoolPref popForAddFriend = new BoolPref(this, "pop_for_add_friend", false);
    public BoolPref popForApplyFriend = new BoolPref(this, "pop_for_apply_friend", false);
    /**
     * These three flags read true until false is stored for the current user.
     */
    public BoolPref showFollowGuideBindAccount = new BoolPref(this, "show_follow_guide_bind_account", true);
    public BoolPref showFollowRecommendedUser = new BoolPref(this, "show_follow_recommended_user", true);
    public BoolPref showFollowRecommendedVlog = new BoolPref(this, "show_follow_recommended_vlog", true);
    public StringPref followFeedReverseMap = new StringPref(this, "follow_feed_Reverse_map", "");
    /**
     * The push flags in this group default to true, so they read as accepted until the current
     * user stores false.
     */
    public BoolPref pushViewsNotifyAccept = new BoolPref(this, "push_views_notify_accept", true);
    public BoolPref pushSharesNotifyAccept = new BoolPref(this, "push_shares_notify_accept", true);
    public BoolPref pushCommentLike = new BoolPref(this, "push_comment_like", true);
    public BoolPref pushMentionedYou = new BoolPref(this, "push_mentioned_you", true);
    public BoolPref pushDuet = new BoolPref(this, "push_duet", true);
    public BoolPref pushHashtagNotifyAccept = new BoolPref(this, "push_hashtag_notify_accept", true);
    public BoolPref removeDownloadWatermark = new BoolPref(this, "remove_download_watermark", false);
    /**
     * Defaults to -1 while unset.
     */
    public IntPref preShareType = new IntPref(this, "pre_share_type", -1);
    /**
     * Each time field here defaults to 0L and each paired count to 0 for a user with nothing
     * stored.
     */
    public LongPref lastShowBindPhoneTime = new LongPref(this, "key_last_show_bind_phone_time", 0L);
    public IntPref showBindPhoneCount = new IntPref(this, "key_show_bind_phone_count", 0);
    public LongPref lastShowSetPasswordTime = new LongPref(this, "key_last_show_set_password_time", 0L);
    public IntPref showSetPasswordCount = new IntPref(this, "key_show_set_password_count", 0);
    public LongPref lastShowInviteFriendTime = new LongPref(this, "key_last_show_invite_friend_time", 0L);
    public IntPref showInviteFriendCount = new IntPref(this, "key_show_invite_friend_count", 0);
    public BoolPref inviteFriendShown = new BoolPref(this, "key_invite_friend_shown", false);
    public BoolPref setPasswordSettingsClicked = new BoolPref(this, "key_set_password_settings_clicked", false);
    public LongPref lastShowAdBookAuthTime = new LongPref(this, "last_show_ad_book_auth_time", 0L);
    public IntPref lastShowAdBookAuthCount = new IntPref(this, "last_show_ad_book_auth_count", 0);
    public LongPref lastShowFbAuthTime = new LongPref(this, "last_show_fb_auth_time", 0L);
    public IntPref lastShowFbAuthCount = new IntPref(this, "last_show_fb_auth_count", 0);
    public BoolPref hasWalletGuideShown = new BoolPref(this, "key_has_wallet_guide_shown", false);
    public BoolPref hasClickMeWallet = new BoolPref(this, "key_has_click_me_wallet", false);
    public BoolPref hasLiveGestureMagicOn = new BoolPref(this, "key_has_live_gesture_magic_on", true);
    /**
     * Stored as a string with "" as the default.
     */
    public StringPref lastLoginDate = new StringPref(this, "key_last_login_date", "");
    public BoolPref pushLiveNotifyAccept = new BoolPref(this, "push_live_notify_accept", true);
    public BoolPref mirrorEnabled4FrontCamera = new BoolPref(this, "mirror_enabled4front_camera", false);
    public BoolPref firstLevelUpgradeQuery = new BoolPref(this, "first_level_upgrade_query", true);
    public LongPref timeFetchLivePrivile = new LongPref(this, "time_fetch_live_privile", 0L);
    public BoolPref livePrivilegeDialogPoped = new BoolPref(this, "live_privilege_dialog_poped", false);
    public BoolPref livePrivilegeWhiteList = new BoolPref(this, "live_privilege_white_list", false);
    public BoolPref hasLivePrivilege = new BoolPref(this, "has_live_privilege", false);
    public BoolPref hasLiveNotifyPerShown = new BoolPref(this, "has_live_notify_per_shown", false);
    public BoolPref shouldRegisterNotifyShown = new BoolPref(this, "should_register_notify_shown", false);
    public BoolPref liveOneKeyShareFbSelected = new BoolPref(this, "live_one_key_share_fb_selected", false);
    /**
     * The three share flags have different defaults: false for the first, true for the other two.
     */
    public BoolPref liveOneKeyShareTwSelected = new BoolPref(this, "live_one_key_share_tw_selected", true);
    public BoolPref liveOneKeyShareVkSelected = new BoolPref(this, "live_one_key_share_vk_selected", true);
    public BoolPref pushExpIncrease = new BoolPref(this, "push_exp_increase", true);
    public BoolPref pushLevelIncrease = new BoolPref(this, "push_level_increase", true);
    public BoolPref pushInviteFriends = new BoolPref(this, "push_invite_friends", true);
    /**
     * Date, count and gap all read 0 while unset.
     */
    public IntPref screenOnNotifyDate = new IntPref(this, "screen_on_notify_date", 0);
    public IntPref screenOnNotifyCount = new IntPref(this, "screen_on_notify_count", 0);
    public StringPref oldSystemNotifyTagList = new StringPref(this, "old_system_notify_tag_list", "");
    public StringPref contentGroupNotifyTagList = new StringPref(this, "content_group_notify_tag_list", "");
    public StringPref imGroupNotifyTagList = new StringPref(this, "im_group_notify_tag_list", "");
    public BoolPref abTestShowLiveTabCached = new BoolPref(this, "ab_test_show_live_tab_cached", false);
    public BoolPref forceShowLiveTab = new BoolPref(this, "force_show_live_tab", false);
    public IntPref blankKeyValue = new IntPref(this, "", 0);
    public BoolPref forceShowLowActDialog = new BoolPref(this, "force_show_low_act_dialog", false);
    public BoolPref forceChangeShowLowActDialogUiType = new BoolPref(this, "force_change_show_low_act_dialog_ui_type", false);
    public IntPref changedLowActDialogUiType = new IntPref(this, "changed_low_act_dialog_ui_type", 0);
    public IntPref screenOnNotifyTimeGap = new IntPref(this, "screen_on_notify_time_gap", 0);
    public BoolPref forcePreSaveAllPush = new BoolPref(this, "force_pre_save_all_push", false);
    public BoolPref forceHitSilenceGroup = new BoolPref(this, "force_hit_silence_group", false);
    public BoolPref materialOldTableDeleted = new BoolPref(this, "material_old_table_deleted", false);
    public BoolPref keyLancodeWithUid = new BoolPref(this, "key_lancode_with_uid", false);
    public StringPref keyShareOrder = new StringPref(this, "key_share_order", "");
    public BoolPref hasInvitationReward = new BoolPref(this, "has_invitation_reward", false);
    public BoolPref hasInvitationRewardWithNew = new BoolPref(this, "has_invitation_reward_with_new", false);

    /**
     * Whether the gold entrance shows its red point.
     */
    public BoolPref goldEntranceRedPoint = new BoolPref(this, "gold_entrance_red_point", false);
    public BoolPref userInfoFetched = new BoolPref(this, "user_info_fetched", false);
    public BoolPref autoFollowed = new BoolPref(this, "auto_followed", false);
    public StringPref followScoreParams = new StringPref(this, "follow_score_params", "");

    /**
     * The fixed scope "user_status" yields files such as "g_lk_user_status_12345"; with no uid,
     * the source returns null and these prefs use their defaults.
     */
    public UserStatusPrefStore(PrefsEnv env) {
        super(env, "user_status");
    }

}
