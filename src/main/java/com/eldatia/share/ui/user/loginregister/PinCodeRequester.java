/*
 * Static entry points that send either a bind status query or a pin code request through the
 * LbsService from YYGlobals, wrapping the caller's listener in its Impl adapter. If the service is
 * missing or the remote call throws RemoteException, CallbackPoster gives the listener code 9
 * instead.
 */
package com.eldatia.share.ui.user.loginregister;

import android.os.RemoteException;

import com.eldatia.share.cache.EntryCache;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.lbs.BindStatusListener;
import com.eldatia.share.proto.lbs.BindStatusListenerImpl;
import com.eldatia.share.proto.lbs.LbsService;
import com.eldatia.share.proto.lbs.PinCodeListener;
import com.eldatia.share.proto.lbs.PinCodeListenerImpl;
import com.eldatia.share.utils.CallbackPoster;

import sg.bigo.log.LogDelegate;

public final class PinCodeRequester {
    public static void requestLbs(long uid, BindStatusListener listener) throws YYServiceUnboundException {
        LbsService lbsService = YYGlobals.getConnectManager();
        if (lbsService == null) {
            CallbackPoster.postUserStatusResult(listener, uid, 9);
            return;
        }
        try {
            lbsService.getUserBindStatus(uid, new BindStatusListenerImpl(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
            CallbackPoster.postUserStatusResult(listener, uid, 9);
        }
    }

    public static void requestPinCode(long phone, int countryCode, byte goodhttpCode,
            boolean usePstn, boolean refresh, PinCodeListener listener)
            throws YYServiceUnboundException {
        LbsService lbsService = YYGlobals.getConnectManager();
        if (lbsService == null) {
            CallbackPoster.postClientStatus(listener, 9);
            return;
        }
        // The cache entry's check time is stamped before the request, even if the call then fails.
        EntryCache.getInstance().getEntry().setCheckTime(System.currentTimeMillis());
        try {
            // Arguments pass through unchanged; refresh, usePstn and goodhttpCode are not read
            // here.
            lbsService.getPinCode(phone, countryCode, goodhttpCode, usePstn, refresh,
                    new PinCodeListenerImpl(listener));
        } catch (RemoteException e) {
            // Unlike requestLbs, this path logs with a tag instead of printing the stack trace.
            LogDelegate.errorWithThrowable("lorlator-app", "LbsLet getPin fail", e);
            CallbackPoster.postClientStatus(listener, 9);
        }
    }
}
