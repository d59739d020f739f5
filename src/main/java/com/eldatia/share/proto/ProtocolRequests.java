/*
 * Static helpers that fill a request object and send it through the shared ProtoSourceHelper,
 * which passes the typed response to the caller's RequestCallback. The comment and lookup requests
 * take the sender uid from ConfigServiceProxy. If that throws YYServiceUnboundException, the trace
 * is printed and the request is still sent with uid at the value the request object starts with.
 * The translation request takes its uid from the caller, draws a fresh sequence id and sets the
 * device language tag.
 */
package com.eldatia.share.proto;

import android.content.Context;
import android.util.Log;

import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.protocol.ChatTextTranslateReq;
import com.eldatia.share.proto.protocol.ChatTextTranslateRes;
import com.eldatia.share.proto.protocol.GetObjByVideoPostId;
import com.eldatia.share.proto.protocol.GetObjByVideoPostIdRes;
import com.eldatia.share.proto.protocol.PublishComment;
import com.eldatia.share.proto.protocol.PublishCommentRes;
import com.eldatia.share.proto.puller.VideoPostPuller;
import com.eldatia.share.utils.DeviceInfoUtils;

import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.RequestCallback;

/**
 * Some request util functions.
 */
public class ProtocolRequests {

    private final static String TAG = ProtocolRequests.class.getSimpleName();

    public static void sendRequestWithList(final byte type, final String commetText,
                            final long voiceId, final long atCmtId, List<Integer> list,
                            final int level, final int commentBizFlag, long[] extraIds,
                            final RequestCallback<PublishCommentRes> callback) {
        PublishComment req = new PublishComment();
        try {
            // If the service is unbound, uid keeps the value PublishComment starts with, and the
            // request is still sent.
            req.uid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        req.type = type;
        req.commentText = commetText;
        // voiceId goes out as postId and atCmtId as commentId, while level is sent as bizCode and
        // commentBizFlag as bizFlag.
        req.postId = voiceId;
        req.commentId = atCmtId;
        req.bizFlag = commentBizFlag;
        req.bizCode = level;
        // The long array is converted to the list form the request carries by
        // VideoPostPuller.toLongList.
        req.extraIds = VideoPostPuller.toLongList(extraIds);
        // A null list leaves atUids as PublishComment created it. A non-null list is appended,
        // which needs atUids to exist already.
        if(list != null) {
            req.atUids.addAll(list);
        }
        ProtoSourceHelper.getInstance().send(req, callback);
    }

    public static void translateComment(final int uid, final String content,
                            final RequestCallback<ChatTextTranslateRes> callback) {
        ChatTextTranslateReq req = new ChatTextTranslateReq();
        // Only this helper sets seqId itself, taking the next value from the same
        // ProtoSourceHelper that sends the request.
        req.seqId = ProtoSourceHelper.getInstance().nextSeqId();
        req.uid = uid;
        req.content = content;
        Context ctx = AppContextHolder.getContext();
        // The target language comes from the device settings via the application context, not from
        // the caller.
        req.language = DeviceInfoUtils.getLanguageTag(ctx);
        // Logs the whole request, including the text to be translated, at info level.
        Log.i(TAG, " translateComment PCS_ChatTextTranslateReq = " + req.toString());
        ProtoSourceHelper.getInstance().send(req, callback);
    }

    public static void fetchObjByVideoPostId(long commentId, long postId, long likeId, byte kind, RequestCallback<GetObjByVideoPostIdRes> requestCallback) {
        GetObjByVideoPostId getObjByVideoPostId = new GetObjByVideoPostId();
        try {
            // The same unbound-service fallback as for comments: the trace is printed and the
            // lookup is sent anyway.
            getObjByVideoPostId.uid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException unused) {
            unused.printStackTrace();
        }
        getObjByVideoPostId.kind = kind;
        getObjByVideoPostId.commentId = commentId;
        getObjByVideoPostId.postId = postId;
        getObjByVideoPostId.likeId = likeId;
        ProtoSourceHelper.getInstance().send(getObjByVideoPostId, requestCallback);
    }
}
