/*
 * Presenter for the profile screen: it sends the KK-info, user-info, relation and follow-count
 * requests for a uid and hands each a callback bound to this presenter. The fragment calls
 * attachView first, and the callbacks reach the fragment through the fragment field.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.os.RemoteException;

import com.eldatia.share.proto.AppUserManager;
import com.eldatia.share.proto.ByteResultWrapper;
import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.puller.VideoPostPuller;
import com.eldatia.share.ui.user.profile.UserProfileManager;
import com.eldatia.share.utils.CallbackPoster;
import com.eldatia.share.utils.storage.UserSession;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import sg.bigo.core.mvp.presenter.Presenter;
import sg.bigo.log.LogDelegate;

public final class UserProfilePresenter implements Presenter {

    /**
     * Set by attachView; the callbacks read the fragment's views through it.
     */
    UserProfileFragment fragment;

    public final void attachView(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Asks for four named fields for one uid; uid 0 sends nothing. A YYServiceUnboundException is
     * printed and no result follows.
     */
    final public void loadKKUserInfo(int uid) {
        if (uid != 0) {
            List<String> names = Arrays.asList("video_nums", "like_nums", "apply_event_cnt", "all_like_count");
            try {
                LogDelegate.debug("UserProfilePresenter", "Environment getKKInfo call getKKUserInfo ");
                VideoPostPuller.getKKUserInfo(new int[]{uid}, names, new KKUserInfoCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the profile with the acq_info field; for any uid other than the signed-in one,
     * room_info is also asked for. Uid 0 is skipped.
     */
    public final void pullUserInfo(final int uid) {
        LogDelegate.debug("UserProfilePresenter", "pullUserWithNoDB " + uid);
        if (uid != 0) {
            List<String> fields = Arrays.asList("acq_info");
            HashMap<String, String> extras = null;
            if (uid != UserSession.getUid()) {
                extras = new HashMap<>(2);
                extras.put("room_info", "1");
            }
            UserProfileManager.getInstance().pullUserInfo(uid, fields, extras, new PullUserInfoCallback(this));
        }
    }

    /**
     * Requests follow counts through the app user manager. When the manager is null or the call
     * throws RemoteException, status 9 is posted to the same callback, so it still gets a reply.
     */
    public final void loadFollowCount(int uid) {
        if (uid != 0) {
            try {
                HeaderEventCallback callback = new HeaderEventCallback(this);
                AppUserManager mgr = YYGlobals.getAppUserManager();
                if (mgr != null) {
                    try {
                        mgr.requestFollowCount(uid, (byte)1, 0L, new ByteResultWrapper(callback));
                    } catch (RemoteException e) {
                        LogDelegate.debugWithThrowable("AppUserLet", "RemoteException in getFollowCount", e);
                        CallbackPoster.postActionStatus(callback, 9);
                    }
                } else {
                    LogDelegate.warn("AppUserLet", "mgr is null in getFollowCount");
                    CallbackPoster.postActionStatus(callback, 9);
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: on profile 42, a change list [42, 7] re-pulls relations, and with them the counts.
     * A list without 42, or a null list, reloads only the counts and only on the own profile.
     */
    public final void onFollowListChanged(int uid, List<Integer> changedUids) {
        if (changedUids != null && changedUids.contains(uid)) {
            pullUserRelations(uid);
        } else if (UserSession.isCurrentUid(uid)) {
            loadFollowCount(uid);
        }
    }

    /**
     * Requests relation data and then follow counts; the count load runs even when the relation
     * request throws YYServiceUnboundException.
     */
    public final void pullUserRelations(int uid) {
        int[] uids = new int[]{uid};
        LogDelegate.debug("UserProfilePresenter", "pullUserRelations()");
        try {
            FollowUtils.getUserInfos(uids, new HeaderDataCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        loadFollowCount(uid);
    }
}
