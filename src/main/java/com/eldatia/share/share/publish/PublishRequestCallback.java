/*
 * Handles the server reply to one PublishShare request: it records the post in the requester's
 * sent set and passes the returned post id to the result callback.
 */
package com.eldatia.share.share.publish;

import com.eldatia.share.proto.protocol.PublishShare;
import com.eldatia.share.proto.protocol.PublishShareRes;

import sg.bigo.svcapi.UIRequestCallback;

final class PublishRequestCallback extends UIRequestCallback<PublishShareRes> {

    final PublishRequester                          requester;
    final PublishShare                              request;
    final PublishRequester.PublishResultCallback    callBack;

     PublishRequestCallback(PublishRequester publishRequester, PublishShare publishShare, PublishRequester.PublishResultCallback publishResultCallback) {
        requester   = publishRequester;
        request     = publishShare;
        callBack    = publishResultCallback;
    }

    @Override
    public final void onUIResponse(PublishShareRes publishShareRes) {
        // Result code 11 stops here: the post is not recorded, so a later sendRequest sends it
        // again, and the callback is not told.
        if (11 == publishShareRes.resCode) {
            return;
        }
        /* Remember the post unless it was a save, so it is not sent again. */
        if (148 != request.platform) {
            // sentPostIds cannot be null here, because sendRequest creates it before sending.
            requester.sentPostIds.add(request.postId);
        }
        if (null != callBack) {
            callBack.onPublished(publishShareRes.postId);
        }
    }

    @Override
    public final void onUITimeout() {

    }
}
