/*
 * Handles a fetched user-info response on the daemon handler after FetchUserInfoCallback posts it.
 * Unless the request is marked as a retry, it either touches storage through StorageHolder when
 * forceNet is set, or stores the returned user map in AppUserManager when useCache is set. After
 * that it passes the map to the request's callback.
 */
package com.eldatia.share.proto.user;

import android.os.RemoteException;

import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.proto.AppUserManager;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.protocol.PCS_AppGetUserInfoRes;
import com.eldatia.share.storage.StorageHolder;

import java.util.HashMap;

final class UserInfoResultTask implements Runnable {
  final UserInfoFetcher.FetchOptions request;
  final PCS_AppGetUserInfoRes response;
  UserInfoResultTask(UserInfoFetcher.FetchOptions request, PCS_AppGetUserInfoRes response) {
    this.request = request;
    this.response = response;
  }


  @Override
  public void run() {
    // A retry skips both the storage and the cache branches, but its callback is still notified
    // below.
    if (request == null || !request.retry) {
      // forceNet is checked before useCache, so when both are set only StorageHolder.getInstance
      // is called and the map is not cached.
      if (request != null && request.forceNet) {
        StorageHolder.getInstance(UserInfoFetcher.appContext);
      } else if (request != null && request.useCache) {
        try {
          HashMap<Integer, AppUserInfoMap> userInfos = response.userInfos;
          AppUserManager appUserManager = YYGlobals.getAppUserManager();
          if (appUserManager != null) {
            try {
              appUserManager.putUserMap(userInfos);
            } catch (RemoteException e) {
              e.printStackTrace();
            }
          }
        } catch (YYServiceUnboundException e) {
          e.printStackTrace();
        }
      }
    }

    if (request != null && request.callback != null) {
      // Runs after any caching, so the callback sees the map only once the cache step has
      // completed or been skipped.
      request.callback.notifyUserInfoMap(response.userInfos);
    }
  }
}
