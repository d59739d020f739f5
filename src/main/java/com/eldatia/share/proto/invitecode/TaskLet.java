/*
 * Static entry points that build invite-code and red-point request packets, stamp each with a
 * fresh sequence id from ProtoSourceHelper, and send it with the matching callback class. The
 * invite-code calls fill appId and deviceId from ConfigServiceProxy and still send when that
 * service is unbound. fetchRedPoint sends nothing in that case.
 */
package com.eldatia.share.proto.invitecode;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.protocol.FetchUnshowInvitedUserCountReq;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.UIRequestCallback;

public final class TaskLet {

    /**
     * Sends a get-invite-code request for sid. Masking with 0xffffffffL widens sid without sign
     * extension, so sid -1 becomes uid 4294967295 rather than -1.
     */
    public static void getInviteCode(final int sid, final UIRequestCallback<GetInviteCodeRes> cb) {
        GetInviteCodeReq req = new GetInviteCodeReq();
        // the uid is treated as unsigned
        req.uid = 0xffffffffL & sid;
        req.seqId = ProtoSourceHelper.getInstance().nextSeqId();
        req.type = 1;
        // If the config service is unbound, the exception is only printed and the request still
        // goes out. It then carries appId 0 and deviceId null, or only appId set if getDeviceId
        // was the call that threw.
        try {
            req.appId = ConfigServiceProxy.getAppId();
            req.deviceId = ConfigServiceProxy.getDeviceId();
        } catch (final YYServiceUnboundException e) {
            e.printStackTrace();
        }
        LogDelegate.info("TaskLet", "getInviteCode " + req);
        ProtoSourceHelper.getInstance().send(req, new GetInviteCodeCallback(cb));
    }

    /**
     * Same flow as getInviteCode, but the packet also carries the code to check; inviteCode is
     * stored as given, null included.
     */
    public static void checkInviteCode(final int sid, final String inviteCode,
            final UIRequestCallback<CheckInviteCodeRes> cb) {
        CheckInviteCodeReq req = new CheckInviteCodeReq();
        // the uid is treated as unsigned
        req.uid = 0xffffffffL & sid;
        req.inviteCode = inviteCode;
        req.seqId = ProtoSourceHelper.getInstance().nextSeqId();
        req.type = 1;
        try {
            req.appId = ConfigServiceProxy.getAppId();
            req.deviceId = ConfigServiceProxy.getDeviceId();
        } catch (final YYServiceUnboundException e) {
            e.printStackTrace();
        }
        LogDelegate.info("TaskLet", "checkInviteCode " + req);
        ProtoSourceHelper.getInstance().send(req, new CheckInviteCodeCallback(cb));
    }

    /**
     * Asks the server how many invited users have not been shown yet; FetchRedPointCallback then
     * decides on the red point.
     */
    public static void fetchRedPoint() {
        try {
            FetchUnshowInvitedUserCountReq req = new FetchUnshowInvitedUserCountReq();
            // getUid is inside the try, so an unbound config service aborts before any seq id is
            // taken or any packet is sent.
            req.uid = ConfigServiceProxy.getUid();
            req.seqId = ProtoSourceHelper.getInstance().nextSeqId();
            LogDelegate.info("TaskLet", "req = " + req);
            ProtoSourceHelper.getInstance().send(req, new FetchRedPointCallback());
        } catch (YYServiceUnboundException e) {
            Logger.errorWithThrowable("TaskLet", "fetchRedPoint fail!", e);
        }
    }
}
