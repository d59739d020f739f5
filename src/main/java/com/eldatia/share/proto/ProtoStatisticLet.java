/*
 * Static helpers that forward protocol statistics to the IStatisticManager obtained from
 * YYGlobals, plus one that sends a web access error report over the proto channel. Each statistic
 * helper fetches the manager afresh on every call. When the service is unbound or returns null, it
 * logs a warning and drops the report. RemoteException from the manager is printed, so none of
 * these checked exceptions reaches callers. reportWebAccessError builds a WebAccessErrorReport
 * from config, device info and app version, and sends it with WebAccessErrorCallback, which only
 * logs the outcome.
 */
package com.eldatia.share.proto;

import android.content.Context;
import android.os.RemoteException;

import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.protocol.WebAccessErrorReport;
import com.eldatia.share.proto.statistic.IStatisticManager;
import com.eldatia.share.utils.DeviceInfoUtils;

import sg.bigo.common.AppInfo;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;

public final class ProtoStatisticLet {
    public static void reportMarkReqSucceed(int reqId, int timeSpent) {
        // Starts as null so that an unbound-service exception falls through to the null check
        // below.
        IStatisticManager statManager = null;
        try {
            statManager = YYGlobals.getStatisticManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (statManager == null) {
            LogDelegate.warn("StatisticLet", "mgr is null in reportProtoStatisticMarkReqSucceed");
            return;
        }
        try {
            statManager.markReqSucceed(reqId, timeSpent);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup-and-drop pattern as reportMarkReqSucceed, reporting only the request id as
     * failed.
     */
    public static void reportMarkReqFailed(int reqId) {
        IStatisticManager statManager = null;
        try {
            statManager = YYGlobals.getStatisticManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (statManager == null) {
            LogDelegate.warn("StatisticLet", "mgr is null in reportProtoStatisticMarkReqFailed");
            return;
        }
        try {
            statManager.markReqFailed(reqId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the manager is missing or the remote call fails; otherwise it returns
     * whatever markHttpRequest gives back.
     */
    public static int reportMarkHttpRequest(int reqId, long responseLength) {
        int httpRequest = 0;
        IStatisticManager statManager = null;
        try {
            statManager = YYGlobals.getStatisticManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (statManager == null) {
            LogDelegate.warn("StatisticLet", "mgr is null in reportProtoStatisticMarkHttpRequest");
        } else {
            try {
                httpRequest = statManager.markHttpRequest(reqId, responseLength);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return httpRequest;
    }

    /**
     * Passes the event id and its error code through. A missing manager drops the event after a
     * warning.
     */
    public static void reportEvent(int eventId, int error) {
        IStatisticManager statManager = null;
        try {
            statManager = YYGlobals.getStatisticManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (statManager == null) {
            LogDelegate.warn("StatisticLet", "mgr is null in reportProtoStatisticReportEvent");
            return;
        }
        try {
            statManager.reportEvent(eventId, error);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a failed event by id alone, with the same null and remote-error handling as the
     * other helpers.
     */
    public static void reportEventFailed(int eventId) {
        IStatisticManager statManager = null;
        try {
            statManager = YYGlobals.getStatisticManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (statManager == null) {
            LogDelegate.warn("StatisticLet", "mgr is null in reportProtoStatisticReportEventFailed");
            return;
        }
        try {
            statManager.reportEventFailed(eventId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void reportWebAccessError(Context context, String errorUrl, int errorCode) {
        // A null context sends nothing, because buildReportJson needs the context for the location
        // info.
        if (context != null) {
            // If ConfigServiceProxy throws YYServiceUnboundException, the report is dropped before
            // sending, with no log.
            try {
                WebAccessErrorReport req = new WebAccessErrorReport();
                req.appId = ConfigServiceProxy.getAppId();
                req.uid = ConfigServiceProxy.getUid();
                req.locInfo = DeviceInfoUtils.buildReportJson(context);
                req.url = errorUrl;
                req.errorCode = errorCode;
                req.version = AppInfo.getVersionCode();
                ProtoSourceHelper.getInstance();
                ProtoSourceHelper.send(req, new WebAccessErrorCallback());
                LogDelegate.debug("like-web", "reportWebAccessError errorCode = req" + req);
                Logger.info("like-web", "load web page fail url:" + errorUrl + "errorCode: " + errorCode);
            } catch (YYServiceUnboundException e) {
            }
        }
    }
}
