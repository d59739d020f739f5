/*
 * Service-side FetchServerConfigManager. fetchConfig turns the caller's types and client info into
 * a FetchConfigTypesReq, stamps it with uid and appId from the ServiceConfig, and sends it with
 * retry through the ProtocolManager. The reply or timeout reaches the caller's listener through
 * FetchConfigCallback, which uses deliverConfig for the success case.
 */
package com.eldatia.share.proto.collection.fetchconfig;

import android.content.Context;
import android.os.RemoteException;

import com.eldatia.share.utils.DeviceInfoUtils;

import java.util.Map;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.ServiceConfig;

public final class FetchServerConfigManagerImpl extends FetchServerConfigManager.Stub {
    private Context context;
    private ServiceConfig requestClient;
    private ProtocolManager serviceClient;

    /**
     * Passes the reply's configInfos to the listener. A null listener is skipped, and a
     * RemoteException is printed instead of being propagated.
     */
    static void deliverConfig(FetchConfigTypesRes res, FetchServerConfigListener listener) {
        if (listener != null) {
            try {
                listener.onConfigFetched(res.configInfos);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public FetchServerConfigManagerImpl(Context context, ServiceConfig serviceConfig,
                                        ProtocolManager protocolManager) {
        // Keeps the application context rather than whichever context was passed in.
        this.context = context.getApplicationContext();
        this.requestClient = serviceConfig;
        this.serviceClient = protocolManager;
    }

    @Override
    public final void fetchConfig(int[] reqType, Map clientInfo, boolean needNormal,
                                  FetchServerConfigListener listener) {
        FetchConfigTypesReq req = new FetchConfigTypesReq();
        // The map received over Binder is used as the request's client info as is. The int array
        // is converted to a List<Integer> for the serializer.
        req.clientInfo = clientInfo;
        req.reqTypes = DeviceInfoUtils.toIntegerList(reqType);
        req.uid = this.requestClient.getUid();
        req.appId = this.requestClient.getAppId();
        LogDelegate.debug("FetchServerConfigManager", "fetchConfig reqType:" + req.reqTypes +
                            " clientInfo:" + clientInfo + " appId:" + req.appId);
        // needNormal is forwarded unchanged to sendWithRetry. The callback is created per request,
        // so each listener receives only its own outcome.
        this.serviceClient.sendWithRetry(req, new FetchConfigCallback(this, listener),
                                            needNormal);
    }
}
