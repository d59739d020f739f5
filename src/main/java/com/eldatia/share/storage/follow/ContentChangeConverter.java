/*
 * Copies every field of a content-change protocol event into a new MessageItem, renaming op_type
 * to opType and name to userName.
 */
package com.eldatia.share.storage.follow;

import com.eldatia.share.proto.model.MessageItem;
import com.eldatia.share.proto.protocol.PCS_KKContentChangeEvent;

public class ContentChangeConverter {
    private static final String TAG = ContentChangeConverter.class.getSimpleName();

    /**
     * Builds a fresh MessageItem on each call; a null event throws NullPointerException at the
     * first field read.
     */
    public static MessageItem convert(PCS_KKContentChangeEvent event) {
        MessageItem msg = new MessageItem();
        msg.ownerId = event.ownerId;
        msg.postId = event.postId;
        msg.payload = event.payload;
        msg.id = event.id;
        msg.timestamp = event.timestamp;
        msg.opType = event.op_type;
        msg.type = event.type;
        msg.uid = event.uid;
        msg.userName = event.name;
        return msg;
    }
}
