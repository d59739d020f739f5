/*
 * Builds a user-info request for a list of uids and requested columns, wraps the caller's listener
 * so the reply reaches it, and sends the request either through NetworkClient or directly through
 * ProtoSourceHelper with a timeout. The short overload passes no extra attributes, turns off the
 * cache and always takes the NetworkClient route.
 */
package com.eldatia.share.proto.user;

import android.content.Context;

import com.eldatia.share.proto.AppUserInfoListener;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.networkclient.http.NetworkClient;
import com.eldatia.share.proto.protocol.AppGetUserInfoReq;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.TimeoutConfig;

public final class UserInfoFetcher {
  static Context  appContext;

  /**
   * 获取用户信息
   */
  public static void fetchUserInfo(List<Integer> uids, ArrayList<String> infoColumns,
          Map<String, String> extraAttrs, AppUserInfoListener listener, boolean useCache, boolean forceLinkd)
          throws YYServiceUnboundException {
      // App id and own uid are filled from ConfigServiceProxy at call time, and each call takes
      // its own sequence id from ProtoSourceHelper.
      AppGetUserInfoReq req = new AppGetUserInfoReq();
      req.appId = ConfigServiceProxy.getAppId();
      req.myUid = ConfigServiceProxy.getUid();
      req.uids = uids;
      req.userInfoColumns = infoColumns;
      req.seqId = ProtoSourceHelper.getInstance().nextSeqId();
      // Null and empty maps are both skipped, so putExtraAttrs is only called with at least one
      // entry.
      if (extraAttrs != null && extraAttrs.size() > 0) {
          req.putExtraAttrs(extraAttrs);
      }

      UserInfoNotifier notifier = new UserInfoNotifier(listener);

      final FetchOptions options = new FetchOptions();
      options.callback = notifier;
      options.useCache = useCache;

      // The check avoids building req.toString() when verbose logging is off.
      if (LogDelegate.enabled) {
          LogDelegate.verbose("UserInfoLet", "AppUserMgr:fetchUserInfo:" + req.toString());
      }

      FetchUserInfoCallback fetchUserInfoCallback = new FetchUserInfoCallback(options);
      // forceLinkd selects the transport. False sends through NetworkClient.send, and true uses
      // sendWithTimeout with TimeoutConfig.getTimeout(true). Both paths deliver to the same
      // FetchUserInfoCallback built from the options above.
      if (!forceLinkd) {
          NetworkClient.getInstance().send(1, req, fetchUserInfoCallback);
      } else {
          ProtoSourceHelper.getInstance().sendWithTimeout(req, fetchUserInfoCallback, TimeoutConfig.getTimeout(true));
          LogDelegate.info("UserInfoLet", "fetchUserInfo forceLinkd");
      }
  }

  /**
   * 获取用户信息, 不带扩展属性, useCache 为 false, 经 HTTP 发送
   *
   * @param uids uids to fetch
   * @param infoColumns what type be fetched
   * @param listener listener to get callback
   */
  public static void fetchUserInfo(List<Integer> uids, ArrayList<String> infoColumns,
          AppUserInfoListener listener) throws YYServiceUnboundException {
      fetchUserInfo(uids, infoColumns, null, listener, false, false);
  }

  /**
   * fetchUserInfo always overwrites the useCache default, while forceNet and retry keep their
   * false defaults on that path.
   */
  static final class FetchOptions {
      UserInfoNotifier callback;
      boolean useCache = true;
      boolean forceNet = false;
      boolean retry = false;
  }
}
