/*
 * Handles the reply to one offline-message pull. A response is posted to a background task under a
 * wake lock, together with the pull's page number and the receive time, and a timeout is only
 * logged.
 */
package sg.bigo.sdk.push;

import android.os.SystemClock;

import sg.bigo.log.Logger;
import sg.bigo.sdk.push.proto.PushNotifyReq;
import sg.bigo.sdk.push.proto.PushNotifyRes;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.util.BigoHandlers;

final class PullOfflineCallback extends RequestCallback<PushNotifyRes> {
    final PushService owner;
    final int page;
    final PushNotifyReq req;

    PullOfflineCallback(PushService pushService, int page, PushNotifyReq req) {
        super();
        this.owner = pushService;
        this.page = page;
        this.req = req;
    }

    @Override
    public final void onResponse(PushNotifyRes pushNotifyRes) {
        long elapsedRealTime = SystemClock.elapsedRealtime();
        PushUtil.postWithWakeLock(PushUtil.getContext(), BigoHandlers.getOtherHandler(), new OfflinePushTask(this.owner, this.page, pushNotifyRes, elapsedRealTime), "sg.bigo.sdk.push.offline.wakeLock");
    }

    @Override
    public final void onTimeout() {
        // The mask prints the low 32 bits as an unsigned number, so an int seqId of -1 logs as
        // 4294967295.
        Logger.error("bigo-push", "pullOfflineMessage timeout, seqId=" + (this.req.seqId & 0xFFFFFFFFL));
    }
}
