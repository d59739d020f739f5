/*
 * Sends one PublishShare request per post for signed-in users and skips posts whose earlier
 * request got an accepted reply. Replies are handled by PublishRequestCallback, which fills
 * sentPostIds.
 */
package com.eldatia.share.share.publish;

import com.eldatia.share.proto.protocol.PublishShare;
import com.eldatia.share.utils.storage.UserSession;

import java.util.Set;
import java.util.TreeSet;

import sg.bigo.sdk.network.ipc.ProtoSourceHelper;

public final class PublishRequester {

    /**
     * Created on first use. Ids are added only when a reply arrives, so two calls made before the
     * first reply both send.
     */
    Set<Long> /* PostIdSet */ sentPostIds;

    public final void sendRequest(int sharePlatform, int index, long postId, int posterUid, final PublishResultCallback publishResultCallback) {
        // Visitors send nothing and get no callback.
        final boolean isVisitor = UserSession.isVisitor();
        if (!isVisitor) {
            if (null == sentPostIds) {
                sentPostIds = new TreeSet<>();
            }

            /* Already sent? */
            if (sentPostIds.contains(postId)) {
                return;
            }

            final PublishShare publishShare = new PublishShare();
            // The index argument goes into the uid field; ShareHelper passes the user's own uid
            // here.
            publishShare.uid        = index;
            publishShare.postId     = postId;
            publishShare.postOwner  = posterUid;
            publishShare.platform   = sharePlatform;

            ProtoSourceHelper.getInstance().send(publishShare, new PublishRequestCallback(this, publishShare, publishResultCallback));
        }
    }

    /**
     * Default callback that ignores the result; subclasses override onPublished.
     */
    public static class PublishResultCallback {

        protected void onPublished(long newPostId) {}
    }


}
