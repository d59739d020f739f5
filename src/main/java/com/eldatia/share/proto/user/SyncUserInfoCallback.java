/*
 * Listener that completes a sync of the current user's info. When a change arrives whose first uid
 * matches the uid reported by the config manager, it stores the first AppUserInfoMap through
 * AppUserManager and refreshes the cached profile through LoginUtils. In every case it then
 * reports completion to the ResultListener. A removal is reported through onCompleteWithCode, with
 * the uid passed as the code.
 */
package com.eldatia.share.proto.user;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.AppUserInfoListener;
import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.proto.AppUserManager;
import com.eldatia.share.proto.ChannelListener;
import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.utils.LoginUtils;
import sg.bigo.log.LogDelegate;

import java.util.Arrays;

final class SyncUserInfoCallback implements AppUserInfoListener {
  final ResultListener callback;

  SyncUserInfoCallback(ResultListener callback) {
    this.callback = callback;
  }

  @Override
  public IBinder asBinder() {
    // Returns null, so this listener is only used as a local object and is not handed out as a
    // binder.
    return null;
  }

  @Override
  public void onUserInfoChanged(int[] uid, AppUserInfoMap[] userInfo) throws RemoteException {
    LogDelegate.debug("UserInfoLet", "syncMyUserInfo succeed:" + Arrays.toString(uid) + " ->" + Arrays.toString(userInfo));
    // Only element 0 of each array is examined; if either array is empty, nothing is saved, but
    // completion is still reported.
    if (uid != null && uid.length > 0 && userInfo != null && userInfo.length > 0) {
      try {
        // An unbound service throws YYServiceUnboundException; it is caught below, so the
        // completion callback still runs.
        ChannelListener service = YYGlobals.getConfigManager();
        if (service != null && uid[0] == service.getUid()) {
          //这是自己的资料
          AppUserInfoMap myInfo = userInfo[0];
          AppUserManager userManager = YYGlobals.getAppUserManager();
          if (userManager != null) {
            try {
              userManager.saveUserInfo(myInfo);
            } catch (RemoteException e) {
              e.printStackTrace();
            }
          }
          //同步user.
          LoginUtils.cacheUserProfile();
        }
      } catch (YYServiceUnboundException e) {
        e.printStackTrace();
      }
    }

    // Runs whether the info was saved, skipped because it belonged to another uid, or failed with
    // an exception.
    if (callback != null) {
      callback.onComplete();
    }
  }

  @Override
  public void onUserInfoRemoved(int uid) throws RemoteException {
    LogDelegate.debug("UserInfoLet", "syncMyUserInfo failed:" + uid);
    if (callback != null) {
      // The removed uid is passed as the completion code.
      callback.onCompleteWithCode(uid);
    }
  }
}
