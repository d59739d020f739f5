/*
 * Static helpers that query the Linkd service fetched from YYGlobals, plus a login starter. Each
 * reader fetches the service anew. If the service is unbound or the remote call fails, the reader
 * prints the stack trace and returns a default: 0 for the two state readers and -1 for the two
 * long readers. connect instead reports failures to its listener asynchronously through
 * CallbackPoster.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

import com.eldatia.share.proto.adapter.Linkd;
import com.eldatia.share.proto.adapter.LoginResultAdapter;
import com.eldatia.share.proto.adapter.LoginResultListener;
import com.eldatia.share.utils.CallbackPoster;

import sg.bigo.log.LogDelegate;

public final class LinkdManager {

    public static boolean isConnected() {
        // Connected means getState returned 2. An unreachable service yields 0, which counts as
        // not connected.
        return getConnState() == 2;
    }

    public static int getConnState() {
        int state = 0;
        Linkd linkdManager = null;
        try {
            linkdManager = YYGlobals.getLinkdManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (linkdManager != null) {
            try {
                state = linkdManager.getState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return state;
    }

    public static int getRegState() {
        int regState = 0;
        Linkd linkdManager = null;
        try {
            linkdManager = YYGlobals.getLinkdManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (linkdManager != null) {
            try {
                regState = linkdManager.getStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return regState;
    }

    public static boolean connect(LoginResultListener listener) {
        boolean result = false;
        Linkd linkdManager = null;
        try {
            linkdManager = YYGlobals.getLinkdManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (linkdManager == null) {
            // Failures are posted to the listener with code 9 and connect returns false. A true
            // result only means the login request was handed to the service, not that login
            // succeeded.
            CallbackPoster.postFeedResultInfo(listener, 9, null);
        } else {
            try {
                linkdManager.login(new LoginResultAdapter(listener));
                result = true;
            } catch (RemoteException e) {
                CallbackPoster.postFeedResultInfo(listener, 9, null);
                e.printStackTrace();
            } catch (Exception e) {
                LogDelegate.errorWithThrowable("lorlator-app", "LinkdLet.connect error", e);
                CallbackPoster.postFeedResultInfo(listener, 9, null);
            }
        }
        return result;
    }

    public static long getUid() {
        // Returns the service's getLastHeartbeat value, or -1 when the service is unbound or the
        // call fails.
        long mUid = -1;
        Linkd linkdManager = null;
        try {
            linkdManager = YYGlobals.getLinkdManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (linkdManager != null) {
            try {
                mUid = linkdManager.getLastHeartbeat();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return mUid;
    }

    public static long getSeqId() {
        // Returns the service's getUptime value, or -1 on the same failures.
        long mToken = -1;
        Linkd linkdManager = null;
        try {
            linkdManager = YYGlobals.getLinkdManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (linkdManager != null) {
            try {
                mToken = linkdManager.getUptime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return mToken;
    }
}
