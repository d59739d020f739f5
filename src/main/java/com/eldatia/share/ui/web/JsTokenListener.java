/*
 * Forwards the outcome of an auth-token request to the web page. Each callback builds a call to
 * the page's getTokenCallback function, with status 0 plus the token and uid on success, or status
 * 2 with empty fields on failure, and hands it to the JsBridge for evaluation.
 */
package com.eldatia.share.ui.web;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.AuthTokenListener;

import sg.bigo.log.LogDelegate;

final class JsTokenListener implements AuthTokenListener {

    final JsBridge callback;

    JsTokenListener(JsBridge jsBridge) {
        this.callback = jsBridge;
    }

    @Override
    public final IBinder asBinder() {
        // Returns no binder, so instances only work as in-process callbacks.
        return null;
    }

    @Override
    public final void onAuthError(int errorCode) throws RemoteException {
        // The errorCode is not passed to the page; every failure reaches the page as the same
        // status 2 call.
        LogDelegate.debug("WebJSCallback", "requestTokenjavascript:getTokenCallback(" + 2 + ",'getToken fail','','')");
        callback.evaluateJavascript("javascript:getTokenCallback(" + 2 + ",'getToken fail','','')");
    }

    @Override
    public final void onAuthToken(int seq, int uid, String sig, int serviceUid) throws RemoteException {
        // The token itself is kept out of the log
        LogDelegate.debug("WebJSCallback", "onGetTokenSuccess" + "javascript:getTokenCallback(" + 0 + ",'getToken sucess','***'," + uid + ")");
        // The token is placed inside single quotes in the script, so the page receives it as a
        // string literal; uid goes in unquoted as a number.
        callback.evaluateJavascript("javascript:getTokenCallback(" + 0 + ",'getToken sucess','" + sig + "'," + uid + ")");
    }
}
