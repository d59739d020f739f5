/*
 * Static entry points to server-config services. releaseConnection asks the ClientInfoService to
 * check its client-info report. The two fetch methods resolve FetchServerConfigManager from
 * YYGlobals, and post status 9 to the listener through CallbackPoster whenever it is unbound,
 * null, or the request cannot be made. fetchLiveInteractDescribeConfig uses the manager only as an
 * availability check and sends a FetchConfigTypesReq over NetworkClient itself.
 * fetchInteractConfig delegates to the manager's fetchConfig.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

import com.eldatia.share.statics.ClientInfoService;
import com.eldatia.share.proto.collection.fetchconfig.FetchConfigTypesReq;
import com.eldatia.share.proto.collection.fetchconfig.FetchServerConfigListener;
import com.eldatia.share.proto.collection.fetchconfig.FetchServerConfigManager;
import com.eldatia.share.proto.collection.fetchconfig.OneShotConfigListener;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.networkclient.http.NetworkClient;
import com.eldatia.share.utils.CallbackPoster;
import com.eldatia.share.utils.DeviceInfoUtils;

import java.util.Map;

import sg.bigo.log.LogDelegate;

public final class ServerConfigLet {
    /**
     * Failures are only printed and nothing is reported back. IllegalStateException from the call
     * is caught alongside RemoteException.
     */
    public static void releaseConnection() {
        ClientInfoService mgr = null;
        try {
            mgr = YYGlobals.getClientInfoManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (mgr != null) {
            try {
                mgr.checkReportClientInfo();
            } catch (RemoteException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Even though the request does not go through mgr, an unbound or null manager still ends the
     * call with status 9.
     */
    public static void fetchLiveInteractDescribeConfig(Map<String, String> clientInfo, FetchServerConfigListener listener, int... fetchTypes) {
        FetchServerConfigManager mgr;
        try {
            mgr = YYGlobals.getFetchServerConfigManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // Reports status 9 to the listener when the service is unbound.
            CallbackPoster.postCollectionStatus(listener, 9);
            return;
        }
        if (mgr == null) {
            LogDelegate.warn("ServerConfigLet", "mgr is null in fetchLiveInteractDescribeConfig");
            CallbackPoster.postCollectionStatus(listener, 9);
            return;
        }
        try {
            // Never taken; keeps the RemoteException catch below valid.
            if (false) {
                throw (RemoteException) null;
            }
            FetchConfigTypesReq req = new FetchConfigTypesReq();
            req.clientInfo = clientInfo;
            // The varargs types are turned into an integer list, so calling with no types passes
            // an empty array.
            req.reqTypes = DeviceInfoUtils.toIntegerList(fetchTypes);
            // getUid can throw YYServiceUnboundException, which is also reported as status 9 by
            // the catch below.
            req.uid = ConfigServiceProxy.getUid();
            // LiveInteractConfigListener receives the HTTP outcome and passes either the configs
            // or the failure reason on to the caller's listener.
            NetworkClient.getInstance().sendWithDefaults(0, req, new LiveInteractConfigListener(listener));
        } catch (RemoteException | YYServiceUnboundException e) {
            CallbackPoster.postCollectionStatus(listener, 9);
            e.printStackTrace();
        }
    }

    public static void fetchInteractConfig(int[] fetchTyps, Map<String, String> currentHash, FetchServerConfigListener listener) {
        FetchServerConfigManager mgr;
        try {
            mgr = YYGlobals.getFetchServerConfigManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            CallbackPoster.postCollectionStatus(listener, 9);
            return;
        }
        if (mgr == null) {
            LogDelegate.warn("ServerConfigLet", "mgr is null in fetchLiveInteractDescribeConfig");
            CallbackPoster.postCollectionStatus(listener, 9);
            return;
        }
        try {
            // The caller's listener is wrapped in OneShotConfigListener, and the third argument is
            // always false here.
            mgr.fetchConfig(fetchTyps, currentHash, false, new OneShotConfigListener(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
            CallbackPoster.postCollectionStatus(listener, 9);
        }
    }
}
