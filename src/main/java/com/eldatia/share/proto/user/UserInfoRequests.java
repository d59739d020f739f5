/*
 * Static entry points that route user-info, telephone-PIN, password, status and auth-token
 * requests to the remote managers obtained from YYGlobals. Each method first looks up its manager.
 * When that is null or the remote call throws, most methods complete the caller's listener through
 * CallbackPoster or directly, using code 9 wherever a code is passed. Otherwise the listener,
 * usually wrapped in an adapter class, goes to the manager or to UserInfoFetcher, which deliver
 * the result later. getAuthToken checks HostCache first, so blocked hosts and cached tokens never
 * reach the manager.
 */
package com.eldatia.share.proto.user;

import android.os.RemoteException;
import android.text.TextUtils;

import com.eldatia.share.proto.AppUserInfoListener;
import com.eldatia.share.proto.AppUserManager;
import com.eldatia.share.proto.AuthTokenListener;
import com.eldatia.share.proto.CallbackAdapter;
import com.eldatia.share.proto.IntResultListener;
import com.eldatia.share.proto.ILoginManager;
import com.eldatia.share.proto.ReleaseFlagSetter;
import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.SafeCallbackProxy;
import com.eldatia.share.proto.UpdateTelephoneResultListener;
import com.eldatia.share.proto.UrlCallbackProxy;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.lbs.PinCodeListener;
import com.eldatia.share.proto.lbs.PinCodeListenerImpl;
import com.eldatia.share.cache.EntryCache;
import com.eldatia.share.service.HostCache;
import com.eldatia.share.utils.CallbackPoster;
import com.eldatia.share.utils.storage.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.log.LogDelegate;

public final class UserInfoRequests {
    /**
     * Copies uids into an Integer list and fields into a new String list, then fetches with the
     * extra map. It passes true and false as the two flags; syncMyUserInfo passes true and its
     * reset argument in those places.
     */
    public static void fetchUserInfosWithMap(int[] uids, List<String> fields, Map<String, String> extra, AppUserInfoListener listener) throws YYServiceUnboundException {
        AppUserManager m = YYGlobals.getAppUserManager();
        if (m == null) {
            LogDelegate.warn("AppUserLet", "mgr is null in fetchUserInfos");
            CallbackPoster.postNotifyDone(listener);
        } else if (uids != null && uids.length > 0 && fields != null) {
            String[] fieldsArray = fields.toArray(new String[fields.size()]);
            try {
                ArrayList<Integer> uidList = new ArrayList<>();
                ArrayList<String> fieldList = new ArrayList<>();
                int i = 0;
                for (int length = uids.length; i < length; length = length) {
                    uidList.add(Integer.valueOf(uids[i]));
                    i++;
                }
                Collections.addAll(fieldList, fieldsArray);
                UserInfoFetcher.fetchUserInfo(uidList, fieldList, extra, listener, true, false);
            } catch (YYServiceUnboundException ex) {
                ex.printStackTrace();
                CallbackPoster.postNotifyDone(listener);
            }
        }
    }

    /**
     * Uses only uid[0]. Further elements are ignored, and an empty array throws
     * ArrayIndexOutOfBoundsException before any fetch. This path uses the three-argument
     * fetchUserInfo, without extras or flags.
     */
    public static void fetchUserInfosForUid(int[] uid, List<String> fields, AppUserInfoListener listener) throws YYServiceUnboundException {
        AppUserManager m = YYGlobals.getAppUserManager();
        if (m == null) {
            LogDelegate.warn("AppUserLet", "mgr is null in fetchUserInfos");
            CallbackPoster.postNotifyDone(listener);
            return;
        }
        // An empty field list is replaced by the 15 default names from UserInfoFields.
        String[] fieldsArray = fields.isEmpty() ? UserInfoFields.userDefaultFields.toArray(new String[UserInfoFields.userDefaultFields.size()]) : fields.toArray(new String[fields.size()]);
        try {
            ArrayList<Integer> uidList = new ArrayList<>();
            ArrayList<String> fieldList = new ArrayList<>();
            for (int i = 0; i <= 0; i++) {
                uidList.add(Integer.valueOf(uid[0]));
            }
            Collections.addAll(fieldList, fieldsArray);
            UserInfoFetcher.fetchUserInfo(uidList, fieldList, listener);
        } catch (YYServiceUnboundException ex) {
            ex.printStackTrace();
            CallbackPoster.postNotifyDone(listener);
        }
    }

    /**
     * Same as fetchUserInfosWithMap with no extra map.
     */
    public static void fetchUserInfos(int[] uids, List<String> fields, AppUserInfoListener listener) throws YYServiceUnboundException {
        fetchUserInfosWithMap(uids, fields, null, listener);
    }

    /**
     * Visitors are rejected with code 9 before the manager is even looked up.
     */
    public static void updateUserInfo(HashMap<String, String> fields, ResultListener listener) throws YYServiceUnboundException {
        if (UserSession.isVisitor()) {
            LogDelegate.info("AppUserLet", "updateUserInfo, visitor call PCS_AppUpdateUserInfo!");
            CallbackPoster.postPublishResult(listener, false, 9);
            return;
        }
        AppUserManager mgr = YYGlobals.getAppUserManager();
        if (mgr == null) {
            LogDelegate.warn("AppUserLet", "mgr is null in updateUserInfo");
            CallbackPoster.postPublishResult(listener, false, 9);
            return;
        }
        // Builds parallel arrays in one pass over the entries, so keyArray[i] pairs with
        // valueArray[i]; e.g. {nick_name=A, loc=B} yields two 2-slot arrays in the same order.
        String[] keyArray = new String[fields.size()];
        String[] valueArray = new String[fields.size()];
        int i = 0;
        for (Map.Entry<String, String> me : fields.entrySet()) {
            keyArray[i] = me.getKey();
            valueArray[i] = me.getValue();
            i++;
        }
        try {
            // The outcome reaches the listener through SafeCallbackProxy; only a RemoteException
            // thrown by this call posts failure code 9 here.
            mgr.modifyUserEntries(keyArray, valueArray, new SafeCallbackProxy(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
            CallbackPoster.postPublishResult(listener, false, 9);
        }
    }

    /**
     * Refreshes the current user's own record and reports through SyncUserInfoCallback. reset is
     * passed to the fetcher as its last flag.
     */
    public static void syncMyUserInfo(boolean reset, ResultListener listener) throws YYServiceUnboundException {
        AppUserManager m = YYGlobals.getAppUserManager();
        if (m == null) {
            LogDelegate.warn("AppUserLet", "mgr is null in syncMyUserInfo");
            CallbackPoster.postPublishResult(listener, false, 9);
            return;
        }
        try {
            if (LogDelegate.enabled) {
                LogDelegate.info("UserInfoLet", "AppUserMgr#syncMyUserInfo");
            }
            ArrayList<Integer> uids = new ArrayList<>();
            // The uid to sync comes from ConfigServiceProxy.getUid().
            uids.add(Integer.valueOf(ConfigServiceProxy.getUid()));
            // A fresh list: 16 userFields names plus telphone and registertime make 18 keys.
            ArrayList<String> keys = new ArrayList<>();
            keys.addAll(UserInfoFields.userFields);
            keys.add("telphone");
            keys.add("registertime");
            LogDelegate.debug("UserInfoLet", "syncMyUserInfo for uid:" + uids);
            UserInfoFetcher.fetchUserInfo(uids, keys, null, new SyncUserInfoCallback(listener), true, reset);
        } catch (YYServiceUnboundException e) {
            LogDelegate.warn("AppUserLet", "syncMyUserInfo remote ex");
            e.printStackTrace();
            CallbackPoster.postPublishResult(listener, false, 9);
        }
    }

    /**
     * Returns true only when the remote call was issued without a RemoteException. The PIN result
     * itself arrives later through PinCodeListenerImpl.
     */
    public static boolean requestTelPin(long uid, byte cmd, boolean isNeedData, PinCodeListener listener) throws YYServiceUnboundException {
        boolean ret = false;
        AppUserManager m = YYGlobals.getAppUserManager();
        if (m == null) {
            LogDelegate.warn("AppUserLet", "mgr is null in updateTelGetPin");
            CallbackPoster.postClientStatus(listener, 9);
        } else {
            // The check time is stamped before the request, so it is updated even when the remote
            // call then fails.
            EntryCache.getInstance().getEntry().setCheckTime(System.currentTimeMillis());
            try {
                m.setUserFlags(uid, true, cmd, isNeedData, new PinCodeListenerImpl(listener));
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postClientStatus(listener, 9);
            }
        }
        return ret;
    }

    /**
     * Returns true once updateTelephone is dispatched. Failures post code 9 with 0 as the second
     * value, and the real result comes through UrlCallbackProxy.
     */
    public static boolean requestTelPinByType(long phone, int uid, byte type, UpdateTelephoneResultListener listener) throws YYServiceUnboundException {
        boolean ret = false;
        AppUserManager m = YYGlobals.getAppUserManager();
        if (m == null) {
            LogDelegate.warn("AppUserLet", "mgr is null in updateTelGetPin");
            CallbackPoster.postEmptyResultCode(listener, 9, 0);
        } else {
            try {
                m.updateTelephone(phone, uid, type, new UrlCallbackProxy(listener));
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
                CallbackPoster.postEmptyResultCode(listener, 9, 0);
            }
        }
        return ret;
    }

    /**
     * Goes through the login manager from getLbsManager, not the user manager. Any Exception from
     * the call, not only RemoteException, is turned into failure code 9.
     */
    public static void updatePassword(String userName, byte[] psd, byte[] newPsd, byte[] smsCode, ResultListener listener) throws YYServiceUnboundException {
        ILoginManager m = YYGlobals.getLbsManager();
        if (m == null) {
            LogDelegate.warn("AppUserLet", "mgr is null in bindAccountId");
            CallbackPoster.postPublishResult(listener, false, 9);
            return;
        }
        try {
            m.updatePassword(userName, psd, newPsd, smsCode, new ReleaseFlagSetter(listener));
        } catch (Exception e) {
            e.printStackTrace();
            CallbackPoster.postPublishResult(listener, false, 9);
        }
    }

    /**
     * Hands the listener to the manager wrapped in UserStatusCallbackWrapper. If the manager is
     * null or the call throws, the listener is never told.
     */
    public static void registerStatusListener(IntResultListener listener) throws YYServiceUnboundException {
        AppUserManager m = YYGlobals.getAppUserManager();
        if (m != null) {
            try {
                m.releaseSession(new UserStatusCallbackWrapper(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks in a fixed order: blocked host, then cached token, then manager. A blocked URL gets
     * onAuthError(9). A cached non-empty token is returned with result 0 and ttl 0. Otherwise
     * AuthTokenCallback caches the fresh token or blocks the host.
     */
    public static void getAuthToken(String h5Url, AuthTokenListener listener) {
        try {
            if (HostCache.getInstance().isWhitelistedHost(h5Url)) {
                listener.onAuthError(9);
                return;
            }
            String token = HostCache.getInstance().getCache(h5Url);
            if (!TextUtils.isEmpty(token)) {
                listener.onAuthToken(0, 0, token, 0);
                return;
            }
            AppUserManager mgr = null;
            try {
                // Unlike the other methods, an unbound service is caught here and handled as a
                // null manager, since this method declares no YYServiceUnboundException.
                mgr = YYGlobals.getAppUserManager();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (mgr == null) {
                LogDelegate.warn("AppUserLet", "mgr is null in getAuthToken");
                listener.onAuthError(9);
                return;
            }
            mgr.fetchAuthToken(h5Url, null, new CallbackAdapter(new AuthTokenCallback(listener, h5Url)));
        } catch (RemoteException e2) {
            e2.printStackTrace();
            try {
                listener.onAuthError(9);
            } catch (RemoteException e3) {
                e3.printStackTrace();
            }
        }
    }
}
