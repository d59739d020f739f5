/*
 * Implements setAccountState by building a Bind3rdPartyAccountReq and sending it through
 * ProtocolManager. The reply or timeout arrives later in BindAccountCallback, which reports it to
 * the caller's IntResultListener.
 */
package com.eldatia.share.proto;

import android.content.Context;
import android.os.RemoteException;

import com.eldatia.share.proto.account.ILiveAccountManager;
import com.eldatia.share.proto.config.UserInfoStub;
import com.eldatia.share.proto.protocol.Bind3rdPartyAccountReq;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.report.ReportObserver;

/**
 * Sends requests that bind a third-party account to the current user.
 */
public final class LiveAccountManager extends ILiveAccountManager.LiveAccountManagerStub {

    private Context context;
    private UserInfoStub config;
    private ProtocolManager sender;
    private ReportObserver handler;

    public LiveAccountManager(Context context, UserInfoStub config, ProtocolManager sender,
                              ReportObserver handler) {
        this.context = context;
        this.config = config;
        this.sender = sender;
        this.handler = handler;
    }

    @Override
    public final void setAccountState(int thirdPlatform, String token, boolean isFromOauth, final IntResultListener callback)
        throws RemoteException {
        Bind3rdPartyAccountReq req = new Bind3rdPartyAccountReq();
        // appId and uid are read from the UserInfoStub on each call, so the request carries
        // whatever that config holds at send time.
        req.appId = config.getAppId();
        req.uid = config.getUid();
        req.type = thirdPlatform;
        req.token = token;
        LogDelegate.debug("LiveAccountManager", "bind3rdPartyAccount req=" + req);
        // isFromOauth is passed unchanged as sendWithRetry's third argument. callback may be null
        // because BindAccountCallback checks it before each use.
        sender.sendWithRetry(req, new BindAccountCallback(this, callback), isFromOauth);
    }

}
