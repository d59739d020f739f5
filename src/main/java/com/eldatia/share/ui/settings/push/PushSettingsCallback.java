/*
 * Handles the server's reply to the token request made in PushSettingActivity.pullNotifySetting.
 * If the reply has none of the three push_ keys, the local settings are sent to the server
 * instead. Otherwise, for each non-empty key it decodes the value, saves it to local preferences,
 * updates the activity's flag and redraws that button. Keys that are absent or empty leave the
 * cached values untouched.
 */
package com.eldatia.share.ui.settings.push;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.eldatia.share.proto.MapResultListener;
import com.eldatia.share.utils.prefs.AppPrefs;
import com.eldatia.share.utils.prefs.PrefsHolder;

import java.util.Map;

final class PushSettingsCallback implements MapResultListener {
    final PushSettingActivity activity;

    PushSettingsCallback(PushSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Values are cast to String, so the map must hold strings for these keys. stop_push_hashtag is
     * requested but not read here, so isNewHashTagNotifyOn keeps its preference value.
     */
    public final void onMapResult(final Map map) throws RemoteException {
        String newFollowerNotifyOn = (String) map.get("push_follow");
        String commentsNotifyOn = (String) map.get("push_comment");
        String likesNotifyOn = (String) map.get("push_likes");
        String inspireFollowerOn = (String) map.get("stop_push_follower_post");
        String viewsNotifyOn = (String) map.get("stop_push_views");
        String sharesNotifyOn = (String) map.get("stop_push_shares");
        String commentLikeNotifyOn = (String) map.get("stop_push_comment_like");
        String mentionYouNotifyOn = (String) map.get("stop_push_post_at");
        String duetNotifyOn = (String) map.get("stop_push_duet");
        String friendsNotificationOn = (String) map.get("stop_get_vlogpush");
        // The upload runs only when all three keys are empty. If any one is present, the other
        // keys are applied one by one, and the missing ones keep their cached values.
        if (TextUtils.isEmpty(newFollowerNotifyOn) && TextUtils.isEmpty(commentsNotifyOn) && TextUtils.isEmpty(likesNotifyOn)) {
            activity.updateNotifySetting();
        } else {
            if (!TextUtils.isEmpty(newFollowerNotifyOn)) {
                // A push_ value means on only when it is exactly 1; "0" or any other number means
                // off. A non-numeric string makes parseInt throw NumberFormatException out of this
                // method, which skips every later key.
                final int followerNotify = Integer.parseInt(newFollowerNotifyOn);
                AppPrefs.setPushFollow(followerNotify == 1);
                activity.isNewFollowerNotifyOn = followerNotify == 1;
                activity.setButtonBackground(activity.mNewFollowersBtn, activity.isNewFollowerNotifyOn);
            }
            if (!TextUtils.isEmpty(commentsNotifyOn)) {
                final int commentsNotify = Integer.parseInt(commentsNotifyOn);
                AppPrefs.setPushComment(commentsNotify == 1);
                activity.isCommentsNotifyOn = commentsNotify == 1;
                activity.setButtonBackground(activity.mCommentsBtn, activity.isCommentsNotifyOn);
            }
            if (!TextUtils.isEmpty(likesNotifyOn)) {
                final int likesNotify = Integer.parseInt(likesNotifyOn);
                AppPrefs.setPushLikes(likesNotify == 1);
                activity.isLikesNotifyOn = likesNotify == 1;
                activity.setButtonBackground(activity.mLikesBtn, activity.isLikesNotifyOn);
            }
            if (!TextUtils.isEmpty(inspireFollowerOn)) {
                // stop_ values are inverted: "0" means on, so "1" turns the inspire-followers
                // toggle off.
                final int followerPostStop = Integer.parseInt(inspireFollowerOn);
                AppPrefs.setPushFollowerPost(followerPostStop == 0);
                activity.isInspireFollowerOn = followerPostStop == 0;
                activity.setButtonBackground(activity.mInspireFollowersBtn, activity.isInspireFollowerOn);
            }
            if (!TextUtils.isEmpty(commentLikeNotifyOn)) {
                final int commentLikeStop = Integer.parseInt(commentLikeNotifyOn);
                PrefsHolder.userStatusPrefs.pushCommentLike.set(commentLikeStop == 0);
                activity.isCommentLikeNotifyOn = commentLikeStop == 0;
                activity.setButtonBackground(activity.mCommentLikeBtn, activity.isCommentLikeNotifyOn);
            }
            if (!TextUtils.isEmpty(viewsNotifyOn)) {
                final int viewsStop = Integer.parseInt(viewsNotifyOn);
                PrefsHolder.userStatusPrefs.pushViewsNotifyAccept.set(viewsStop == 0);
                activity.isViewsNotifyOn = viewsStop == 0;
                activity.setButtonBackground(activity.mViewsBtn, activity.isViewsNotifyOn);
            }
            if (!TextUtils.isEmpty(sharesNotifyOn)) {
                final int sharesStop = Integer.parseInt(sharesNotifyOn);
                PrefsHolder.userStatusPrefs.pushSharesNotifyAccept.set(sharesStop == 0);
                activity.isSharesNotifyOn = sharesStop == 0;
                activity.setButtonBackground(activity.mSharesBtn, activity.isSharesNotifyOn);
            }
            if (!TextUtils.isEmpty(mentionYouNotifyOn)) {
                final int mentionStop = Integer.parseInt(mentionYouNotifyOn);
                PrefsHolder.userStatusPrefs.pushMentionedYou.set(mentionStop == 0);
                activity.isMentionYouNotifyOn = mentionStop == 0;
                activity.setButtonBackground(activity.mMentionedYouBtn, activity.isMentionYouNotifyOn);
            }
            if (!TextUtils.isEmpty(duetNotifyOn)) {
                final int duetYouClickChanged = Integer.parseInt(duetNotifyOn);
                PrefsHolder.userStatusPrefs.pushDuet.set(duetYouClickChanged == 0);
                activity.isDuetNotifyOn = duetYouClickChanged == 0;
                activity.setButtonBackground(activity.mDuetBtn, activity.isDuetNotifyOn);
            }
            // The preference gets true when stop_get_vlogpush is "0", the same value that the
            // activity flag gets.
            if (!TextUtils.isEmpty(friendsNotificationOn)) {
                final int stopGetVlogPush = Integer.parseInt(friendsNotificationOn);
                AppPrefs.setStopGetVlogPush(stopGetVlogPush == 0);
                activity.isFriendsNotificationOn = stopGetVlogPush == 0;
                activity.setButtonBackground(activity.mFriendsNotificationBtn, activity.isFriendsNotificationOn ? true : false);
            }
        }
    }

    /**
     * Does nothing, so the code-9 path taken when no user manager exists leaves the screen showing
     * cached values.
     */
    public final void onResult(final int result) throws RemoteException {
    }

    public final IBinder asBinder() {
        return null;
    }
}
