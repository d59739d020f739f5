/*
 * Runnable that sends a UserNegativeFeedbackReq marking one video id as not interesting. It uses a
 * fresh sequence id, the current uid and a type fixed at 1, and VideoNotInterestLet runs it as a
 * background task.
 */
package com.eldatia.share.proto;

import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.protocol.UserNegativeFeedbackReq;

import sg.bigo.sdk.network.ipc.ProtoSourceHelper;

final class SetNotInterestTask implements Runnable {
    final long videoId;

    SetNotInterestTask(long videoId) {
        this.videoId = videoId;
    }

    @Override
    public final void run() {
        UserNegativeFeedbackReq req = new UserNegativeFeedbackReq();
        ProtoSourceHelper.getInstance();
        req.seqId = ProtoSourceHelper.nextSeqId();
        try {
            // If the service is unbound, the exception is printed and the request is still sent,
            // with uid left at its default value.
            req.uid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        req.notInterestPostIds.add(this.videoId);
        req.type = 1;
        ProtoSourceHelper.getInstance();
        ProtoSourceHelper.send(req, new SetNotInterestCallback(this));
    }
}
