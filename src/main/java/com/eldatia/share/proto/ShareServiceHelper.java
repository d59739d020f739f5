/*
 * Static entry points that forward flush, foreground, PIN login and logout requests to binder
 * objects fetched from YYGlobals on each call. None of them keeps a binder, so each call sees
 * whatever binding is current. When no binder is present they return false or post a code-9
 * failure to the caller's listener instead of throwing, and remote exceptions are printed and
 * absorbed.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

import com.eldatia.share.proto.adapter.LoginResultAdapter;
import com.eldatia.share.proto.adapter.LoginResultListener;
import com.eldatia.share.utils.CallbackPoster;

public final class ShareServiceHelper {
    /**
     * Asks the bound service to flush its log; with no binder bound this is a silent no-op, and a
     * RemoteException is swallowed.
     */
    public static void flushLog() {
        YYClientAidl serviceBinder = YYGlobals.getServiceBinder();
        if (serviceBinder != null) {
            try {
                serviceBinder.flushLog();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when a bound service accepted the call; false covers both a missing binder
     * and a RemoteException, which callers cannot tell apart.
     */
    public static boolean setForeground(boolean foreground) {
        YYClientAidl serviceBinder = YYGlobals.getServiceBinder();
        if (serviceBinder != null) {
            try {
                serviceBinder.setForeground(foreground);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void loginWithPin(long phoneNo, byte[] pinCode, LoginResultListener loginResultListener) {
        try {
            ILoginManager lbsManager = YYGlobals.getLbsManager();
            if (lbsManager == null) {
                // 9: service not available
                CallbackPoster.postFeedResultInfo(loginResultListener, 9, null);
            } else {
                lbsManager.loginWithPin(phoneNo, pinCode, new LoginResultAdapter(loginResultListener));
            }
        } catch (Exception e) {
            // Any failure, including a RemoteException from the remote call, reports the same code
            // 9 as a missing manager, so the listener hears back on every path.
            CallbackPoster.postFeedResultInfo(loginResultListener, 9, null);
            e.printStackTrace();
        }
    }

    public static boolean logout() {
        try {
            ILoginManager lbsManager = YYGlobals.getLbsManager();
            if (lbsManager == null) {
                return false;
            }
            lbsManager.logout();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean logoutFromServer(ResultListener resultListener) {
        try {
            ILoginManager lbsManager = YYGlobals.getLbsManager();
            if (lbsManager != null) {
                lbsManager.logoutFromServer(new SafeCallbackProxy(resultListener));
                return true;
            }
            // With no manager this returns false without invoking resultListener, unlike the
            // exception path below, which also posts a failed result with code 9.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            CallbackPoster.postPublishResult(resultListener, false, 9);
            return false;
        }
    }
}
