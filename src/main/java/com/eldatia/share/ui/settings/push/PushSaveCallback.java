/*
 * Listener for the result of sending the push settings map. onComplete copies ten of the toggles
 * held on PushSettingActivity into local preferences, and it calls reportAction71 when the friends
 * notification toggle is off.
 */
package com.eldatia.share.ui.settings.push;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.stat.LoginActionReporter;
import com.eldatia.share.utils.prefs.AppPrefs;
import com.eldatia.share.utils.prefs.PrefsHolder;

final class PushSaveCallback implements ResultListener {
    final PushSettingActivity activity;

    PushSaveCallback(PushSettingActivity activity) {
        this.activity = activity;
    }

    public final void onComplete() throws RemoteException {
        AppPrefs.setPushFollow(activity.isNewFollowerNotifyOn);
        AppPrefs.setPushComment(activity.isCommentsNotifyOn);
        AppPrefs.setPushLikes(activity.isLikesNotifyOn);
        AppPrefs.setPushFollowerPost(activity.isInspireFollowerOn);
        PrefsHolder.userStatusPrefs.pushViewsNotifyAccept.set(activity.isViewsNotifyOn);
        PrefsHolder.userStatusPrefs.pushSharesNotifyAccept.set(activity.isSharesNotifyOn);
        PrefsHolder.userStatusPrefs.pushCommentLike.set(activity.isCommentLikeNotifyOn);
        PrefsHolder.userStatusPrefs.pushMentionedYou.set(activity.isMentionYouNotifyOn);
        PrefsHolder.userStatusPrefs.pushDuet.set(activity.isDuetNotifyOn);
        PrefsHolder.userStatusPrefs.pushHashtagNotifyAccept.set(activity.isNewHashTagNotifyOn);
        // The friends notification state is not stored here; only the report depends on it.
        if (!activity.isFriendsNotificationOn) {
            LoginActionReporter.reportAction71();
        }
    }

    /**
     * Does nothing, so the code-9 path taken when no user manager exists leaves local preferences
     * unchanged.
     */
    public final void onCompleteWithCode(int result) throws RemoteException {
    }

    public final IBinder asBinder() {
        return null;
    }
}
