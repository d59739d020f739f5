/*
 * Renders the head of a profile page (avatar, official mark and title, name, ID line, signature,
 * count rows and one action button) and turns taps on it into navigation, follow requests and
 * usage events. The host calls setHost, then bindUserInfo to fill the views and set uid. It then
 * calls setUpFollowUI, which loads the cached relation into followState and styles the button;
 * because setUpFollowUI reads uid, its result is right only after bindUserInfo has run. The one
 * button means edit profile when uid is the signed-in user and follow or unfollow otherwise, so
 * onClick, setUpFollowUI and updateFollowButton all branch on UserSession.isCurrentUid(uid). Most
 * tap paths end in reportStat, which sends a profile-use event tagged with an action code.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.user.userinfo.UserInfoStructParser;
import com.eldatia.share.stat.BLiveStatApi;
import com.eldatia.share.stat.BigoProfileUse;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.cache.FollowCache;
import com.eldatia.share.ui.home.RedPointManager;
import com.eldatia.share.ui.home.HomeFeedReporter;
import com.eldatia.share.ui.user.fans.NewFansCountHelper;
import com.eldatia.share.ui.user.OfficialUidHelper;
import com.eldatia.share.ui.user.profile.UnfollowDialog;
import com.eldatia.share.ui.user.profile.fans.FansActivity;
import com.eldatia.share.ui.user.profile.follow.FollowActivity;
import com.eldatia.share.ui.user.profile.picture.GalleryActivity;
import com.eldatia.share.ui.user.profile.picture.album.AlbumItemBuilder;
import com.eldatia.share.ui.user.profile.setting.InStatusProfileSettingActivity;
import com.eldatia.share.ui.views.AutoResizeTextView;
import com.eldatia.share.ui.views.IconYYAvatar;
import com.eldatia.share.utils.ShapeDrawableUtils;
import com.eldatia.share.utils.prefs.PrefsHelper;
import com.eldatia.share.utils.storage.UserSession;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.NetworkUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.blivestat.StatisSdk;

/**
 * 个人主页 profile 模块 动态头部
 */

public class ProfileHeaderView extends FrameLayout implements View.OnClickListener {

    // -1: relation not known yet
    byte followState = -1;

    /**
     * Struct from the last bindUserInfo call; it is null before any binding, which is why the
     * click paths check it and fall back to an id of 0.
     */
    UserInfoStruct userInfo;
    /**
     * Profile owner's uid, copied from userInfo by bindUserInfo and 0 until then; every
     * edit-versus-follow decision compares it with the signed-in user.
     */
    int uid;
    UserProfilePresenter callback;

    /**
     * Used to open the settings screen for result, so the result returns to this fragment; setHost
     * must set it before an own-profile edit tap, where it is dereferenced.
     */
    UserProfileFragment fragment;

    private IconYYAvatar avatarView;
    private TextView nameText, officialTitleText, idText, descText;
    AutoResizeTextView fansCountView, followingCountView, followersView;

    //关注，编辑资料，按钮
    private ImageView followIcon;
    private TextView followText;
    private LinearLayout editButtonLayout;
    /**
     * New-fans badge; setFansNewCount reaches it only through a posted FansCountUpdater.
     */
    TextView fansNewText;

    public final void setHost(UserProfileFragment fragment, UserProfilePresenter callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public ProfileHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public ProfileHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the header layout with attachToRoot true, so its views become children of this
     * FrameLayout and the findViewById calls below search them. Only the following row, fans row,
     * avatar and action button get listeners, and all four go to onClick, which tells them apart
     * by view id.
     */
    public ProfileHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_profile_header, this, true);

        avatarView = (IconYYAvatar) findViewById(R.id.avatar);
        editButtonLayout = (LinearLayout) findViewById(R.id.ll_btn_edit);
        followText = (TextView) findViewById(R.id.follow_text);
        followIcon = (ImageView) findViewById(R.id.follow_icon);

        nameText = (TextView) findViewById(R.id.tv_user_name);
        officialTitleText = (TextView) findViewById(R.id.tv_offical_title);
        idText = (TextView) findViewById(R.id.tv_user_id);
        descText = (TextView) findViewById(R.id.tv_user_desc);
        fansNewText = (TextView) findViewById(R.id.tv_fans_new_num);

        fansCountView = (AutoResizeTextView) findViewById(R.id.fans_count);
        followersView = (AutoResizeTextView) findViewById(R.id.artv_followers);
        followingCountView = (AutoResizeTextView) findViewById(R.id.following_count);

        findViewById(R.id.following_layout).setOnClickListener(this);
        findViewById(R.id.fans_layout).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        editButtonLayout.setOnClickListener(this);
    }

    /**
     * Has effect only on another user's profile; on the owner's profile the edit label and icon
     * from setUpFollowUI stay. State 2 and any value not listed, including the unknown -1, give
     * the accent background with white follow text and a plus icon. States 0 and 1 both give the
     * light background with grey following text and differ only in icon: for example, followState
     * 1 yields colorf8f8f8, color999999 and ic_follow_each_other.
     */
    final void updateFollowButton() {
        if (!UserSession.isCurrentUid(uid)) {
            switch (followState) {
                case 2:
                    //关注他
                    ShapeDrawableUtils.createSolid(R.color.colorAccent, 2.0F).applyTo(editButtonLayout);
                    followText.setText(R.string.str_follow);
                    followText.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.white));
                    followIcon.setImageResource(R.drawable.ic_follow_add);
                    break;
                case 0:
                    //取消关注
                    ShapeDrawableUtils.createSolid(R.color.colorf8f8f8, 2.0F).applyTo(editButtonLayout);
                    followText.setText(R.string.following);
                    followText.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color999999));
                    followIcon.setImageResource(R.drawable.ic_followed);
                    break;
                case 1:
                    //好友
                    ShapeDrawableUtils.createSolid(R.color.colorf8f8f8, 2.0F).applyTo(editButtonLayout);
                    followText.setText(R.string.following);
                    followText.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color999999));
                    followIcon.setImageResource(R.drawable.ic_follow_each_other);
                    break;
                default:
                    ShapeDrawableUtils.createSolid(R.color.colorAccent, 2.0F).applyTo(editButtonLayout);
                    followText.setText(R.string.str_follow);
                    followText.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.white));
                    followIcon.setImageResource(R.drawable.ic_follow_add);
                    break;
            }
        }
    }


    public final void bindUserInfo(@NonNull final UserInfoStruct userInfo) {
        this.userInfo = userInfo;
        uid = userInfo.uid;

        OfficialUidHelper.updateAddIcon(userInfo.uid, avatarView);
        OfficialUidHelper.updateVisibility(userInfo.uid, officialTitleText);

        // The avatar is picked in the order middle, then big, then headUrl: with middleHeadUrl
        // empty and bigHeadUrl set the big URL wins, and headUrl is used only when both are empty.
        String headUrl = userInfo.headUrl;
        if (!TextUtils.isEmpty(userInfo.middleHeadUrl)) {
            headUrl = userInfo.middleHeadUrl;
        } else if (!TextUtils.isEmpty(userInfo.bigHeadUrl)) {
            headUrl = userInfo.bigHeadUrl;
        }
        avatarView.setImageUrl(headUrl);

        // The name row is hidden for null, empty or whitespace-only names, but a shown name keeps
        // its original spaces.
        if (!TextUtils.isEmpty(userInfo.name) && !TextUtils.isEmpty(userInfo.name.trim())) {
            nameText.setVisibility(VISIBLE);
            nameText.setText(userInfo.name);
        } else {
            nameText.setVisibility(GONE);
        }

        StringBuilder idBuilder = new StringBuilder();
        idBuilder.append("ID:");

        // masalaId takes priority; without it the numeric id is appended only when it is above 0,
        // so an empty masalaId with id 0 leaves just the ID: prefix.
        if (TextUtils.isEmpty(userInfo.masalaId)) {
            if (userInfo.id > 0) {
                idBuilder.append(userInfo.id);
            }
        } else {
            idBuilder.append(userInfo.masalaId);
        }
        idText.setText(idBuilder.toString());

        if (!TextUtils.isEmpty(userInfo.signature)) {
            descText.setText(userInfo.signature);
            descText.setVisibility(VISIBLE);
        } else {
            descText.setVisibility(GONE);
        }
    }


    /**
     * Queues the update on this view's message queue instead of applying it now, so it runs later
     * on the UI thread; the fans tap calls it with 0 to clear the badge.
     */
    public void setFansNewCount(int count) {
        post(new FansCountUpdater(this, count));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.following_layout:
                FollowActivity.startActivity(getContext(), userInfo != null ? userInfo.id : 0, uid);
                //hiido
                HiidoReporter.reportEvent("BL_profile_click_enter_follow");
                //stat
                reportStat((byte) 13);
                break;
            case R.id.fans_layout:
                //粉丝列表
                FansActivity.startActivity(getContext(), uid);
                //文案更新，隐藏之前的new标签
                if (UserSession.isCurrentUid(uid)) {
                    setFansNewCount(0);
                    NewFansCountHelper.getInstance().reset(getContext());
                    RedPointManager.clearFansRedPoint();
                }
                //hiido
                HiidoReporter.reportEvent("BL_profile_click_enter_fans");
                //stat
                reportStat((byte) 14);
                break;
            case R.id.avatar:
                //图片点击大图展示
                if (userInfo != null) {
                    // The cast requires this view's context to be an Activity; the gallery opens
                    // on picture items built from userInfo.
                    GalleryActivity.startActivityForResult((Activity) getContext(),
                            AlbumItemBuilder.toGeneralItems(AlbumItemBuilder.createPicItems(userInfo)));
                    //hiido
                    HiidoReporter.reportEvent("BL_profile_view_picture");
                    //stat
                    reportStat((byte) 11);
                }
                break;
            case R.id.ll_btn_edit:
                // On the owner's profile the button opens settings for result with
                // PROFILE_SETTING_REQUET_CODE and records in prefs that edit was clicked.
                if (UserSession.isCurrentUid(uid)) {
                    //编辑点击编辑资料
                    fragment.startActivityForResult(new Intent(getContext(), InStatusProfileSettingActivity.class), UserProfileActivity.PROFILE_SETTING_REQUET_CODE);
                    PrefsHelper.putValue("key_clicked_edit_profile", true, 4);
                    //hiido
                    HiidoReporter.reportEvent("BL_profile_click_edit");
                    //stat
                    reportStat((byte) 8);
                } else {
                    //关注点击关注好友
                    if (NetworkUtils.checkNetworkAndToast(AppContextHolder.getContext().getString(R.string.nonetwork))) {
                        // States 0 and 1 show following, so a tap asks for confirmation in
                        // UnfollowDialog, whose buttons go to FollowButtonListener. Any other
                        // state, including -1, sends a follow for a one-item list holding uid.
                        // followState itself is not changed here.
                        if (followState == 1 || followState == 0) {
                            if (userInfo != null) {
                                UnfollowDialog dialog = new UnfollowDialog(getContext());
                                dialog.setClickListener(new FollowButtonListener(this));
                                dialog.bindContent(userInfo.name, UserInfoStructParser.getAvatarUrl(userInfo));
                                dialog.show();
                            }
                        } else {
                            // The context travels only inside a WeakReference, so the request does
                            // not keep the activity reachable; results go to HeaderCallback
                            // wrapping the presenter.
                            FollowUtils.followUsersWithError(Arrays.asList(uid), new HeaderCallback(callback), (byte) 2,
                                    new WeakReference<Context>(getContext()));
                            //hiido
                            HiidoReporter.reportEvent("BL_profile_click_follow");
                            //stat
                            reportStat((byte) 18);
                            // homefeed
                            HomeFeedReporter.getInstance(1, HomeFeedReporter.class)
                                    .setSource((byte) 3).setFollowUid(uid).report();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one profile-use event from the action code, userInfo.id or 0, the viewed uid, a page
     * source, a deeplink source and the current time. Only codes 7, 58 and 59 read the page source
     * and deeplink source from a hosting UserProfileActivity's intent. Every other code, including
     * all codes sent from onClick, keeps 0 and an empty string.
     */
    private void reportStat(byte action) {
        int pageSource = 0;
        Context context = getContext();

        int bigoId = userInfo != null ? userInfo.id : 0;
        int visitedUid = uid;
        boolean isDeepLink = false;
        switch (action) {
            case 7:
            case 58:
            case 59:
                isDeepLink = true;
                break;
        }
        String deeplinkSource = "";
        if (isDeepLink
                && context instanceof UserProfileActivity
                && ((UserProfileActivity) context).getIntent() != null) {
            pageSource = ((UserProfileActivity) context).getIntent().getIntExtra(UserProfileActivity.KEY_ACTION_FROM, 0);
            deeplinkSource = ((UserProfileActivity) context).getIntent().getStringExtra("source");
        }

        BigoProfileUse.Builder builder = new BigoProfileUse.Builder();
        builder.setAction(action)
                .setBigoId(String.valueOf(bigoId))
                .setProfileUid(String.valueOf(visitedUid))
                .setPageSource((byte) pageSource)
                .setDeeplinkSource(deeplinkSource)
                .resetRankShow()
                .resetFollowUid()
                .setCreateTimeMillis(System.currentTimeMillis());

        BigoProfileUse profileUse = builder.build();
        BLiveStatApi.getInstance();
        Context applicationContext = context.getApplicationContext();
        LogDelegate.debug("BLiveStatisAPI", "reportProfileUse");
        // With no application context the event is only logged as an error and is not sent.
        if (applicationContext == null) {
            LogDelegate.error("BLiveStatisAPI", "reportProfileUse context==null");
        } else {
            Context appContext = applicationContext.getApplicationContext();
            StatisSdk.getInstance().reportProfileUse(appContext, profileUse);
        }
    }

    /**
     * Sets the edit or follow label and icon first, then loads the cached relation into
     * followState. Only a known relation (not -1) restyles the button, so with an unknown relation
     * the plain follow label from here stays.
     */
    public void setUpFollowUI() {
        followText.setText(UserSession.isCurrentUid(uid)?R.string.edit_base_info:R.string.follow);
        followIcon.setImageResource(UserSession.isCurrentUid(uid)?R.drawable.icon_mesetting_edit:R.drawable.ic_follow_add);
        followState = FollowCache.getInstance().getRelation(uid);
        if (followState != -1) {
            updateFollowButton();
        }
    }
}
