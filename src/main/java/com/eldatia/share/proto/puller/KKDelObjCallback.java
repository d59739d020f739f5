/*
 * Forwards a delete-object reply to VideoPostPuller.handleSimpleRes with code 0 and the reply's
 * sequence and object ids, whatever status the reply carries; on timeout the ids are 0 and the
 * code 13.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.callback.ProgressCallback;
import com.eldatia.share.proto.protocol.ObjectStatusRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

/**
 * Reply of deleteVideoObj: the reply itself means success (the deleted object id is passed on); a timeout fails with 13.
 */
final class KKDelObjCallback extends RequestCallback<ObjectStatusRes> {
    final ProgressCallback listener;

    KKDelObjCallback(ProgressCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(ObjectStatusRes res) {
        // Code 0 is fixed here, unlike the other callbacks that pass res.resCode.
        VideoPostPuller.handleSimpleRes(res.seqId, 0, res.objId, listener);
    }

    @Override
    public final void onTimeout() {
        LogDelegate.warn("VideoLet", "KKDelObjCallback timeout");
        VideoPostPuller.handleSimpleRes(0, 13, 0, listener);
    }
}
