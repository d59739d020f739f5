/*
 * Receives the HTTP result of a user-info fetch for one FetchOptions request. A failure is logged
 * with its HTTP code and passed straight to the request's callback. A success is logged and then
 * handed to a UserInfoResultTask posted on the daemon handler, so caching and notification run off
 * the thread that delivered the response.
 */
package com.eldatia.share.proto.user;

import com.eldatia.share.proto.networkclient.http.RequestCallback;
import com.eldatia.share.proto.protocol.PCS_AppGetUserInfoRes;
import com.eldatia.share.utils.HandlerThreads;
import sg.bigo.log.LogDelegate;

final class FetchUserInfoCallback extends RequestCallback<PCS_AppGetUserInfoRes> {
  final UserInfoFetcher.FetchOptions request;
  FetchUserInfoCallback(UserInfoFetcher.FetchOptions request) {
    this.request = request;
  }


  @Override
  public void onFail(Throwable error, int httpCode ) {
    // Only httpCode is logged; the Throwable is not included in the message.
    LogDelegate.info("UserInfoLet", "fetchUserInfo onFail error=" + httpCode);
    if (this.request != null && this.request.callback != null) {
      this.request.callback.notifyFailure();
    }
  }

  @Override
  public void onResponse(PCS_AppGetUserInfoRes res) {
    LogDelegate.info("UserInfoLet", "fetchUserInfo request res:" + res.toString() );
    handleGetUserInfoRes(request, res);
  }

  private void handleGetUserInfoRes(UserInfoFetcher.FetchOptions request, final PCS_AppGetUserInfoRes response) {

    LogDelegate.debug("UserInfoLet", "handleGetUserInfoRes:" + response.seqId + ", "
            + response.toString());

    // Without a request there is no callback or option set to act on, so nothing is posted.
    if (request == null) {
      return;
    }
    HandlerThreads.getDaemonHandler().post(new UserInfoResultTask(request, response));
  }

}
