/*
 * Turns share requests into protocol packets, filling identity fields from the UserInfoStub, and
 * sends each through the ProtocolManager with a callback object bound to the caller's listener.
 * Replies come back through those callback classes into the static handle methods here, which
 * unpack the response and call the listener. Timeouts bypass these handlers and are reported by
 * the callbacks themselves. No per-request state is kept in this object, so concurrent calls share
 * only the collaborators injected at construction.
 */
package com.eldatia.share.proto;

import android.content.Context;
import android.os.RemoteException;

import com.eldatia.share.proto.callback.LiveShareManager;
import com.eldatia.share.proto.callback.OneKeyShareResultListener;
import com.eldatia.share.proto.callback.ShareUrlResultListener;
import com.eldatia.share.proto.config.UserInfoStub;
import com.eldatia.share.proto.model.OneKeyShareParam;
import com.eldatia.share.proto.model.Result;
import com.eldatia.share.proto.protocol.CheckShareTokenReq;
import com.eldatia.share.proto.protocol.CheckShareTokenRes;
import com.eldatia.share.proto.protocol.LongKeyRecord;
import com.eldatia.share.proto.protocol.OneKeyShareReq;
import com.eldatia.share.proto.protocol.OneKeyShareRes;
import com.eldatia.share.proto.protocol.ShareUrlFriendsReq;
import com.eldatia.share.proto.protocol.ShareUrlFriendsRes;
import com.eldatia.share.proto.protocol.TaggedStringPacket;
import com.eldatia.share.proto.protocol.UrlContentPacket;

import java.util.Vector;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.report.ReportObserver;

public final class ShareServiceImpl
        extends LiveShareManager.LiveShareManagerStub {
    /**
     * Set once in the constructor; config supplies the app id and uid for every outgoing packet,
     * and sender delivers each packet together with its callback.
     */
    private Context context;
    private UserInfoStub config;
    private ProtocolManager sender;
    private ReportObserver transport;

    public ShareServiceImpl(
            Context paramContext,
            UserInfoStub paramUserInfoStub,
            ProtocolManager paramProtocolManager,
            ReportObserver paramReportObserver) {
        this.context = paramContext;
        this.config = paramUserInfoStub;
        this.sender = paramProtocolManager;
        this.transport = paramReportObserver;
    }

    /**
     * A null listener only logs at error level; a RemoteException from the listener is swallowed
     * via ).printStackTrace(so delivery failures never reach the sender.
     */
    static void handleOneKeyShareRes(OneKeyShareRes res, OneKeyShareResultListener listener) {
        LogDelegate.debug("LiveShareManager", "handleoneKeyShareRes, res:" + res);
        if (listener != null) {
            try {
                listener.onResults(res.resultList.toArray(new Result[res.resultList.size()]));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            LogDelegate.error("LiveShareManager", "handleoneKeyShareRes res=" + res);
        }
    }

    /**
     * Same delivery as handleOneKeyShareRes but for the token check, logged at info rather than
     * debug level. An empty result list gives the listener a zero-length array, for example a list
     * of size 0 becomes new Result[0].
     */
    static void handleCheckShareTokenRes(CheckShareTokenRes res, OneKeyShareResultListener listener) {
        LogDelegate.info("LiveShareManager", "handlecheckShareTokenRes, res:" + res);
        if (listener != null) {
            try {
                listener.onResults(res.resultList.toArray(new Result[res.resultList.size()]));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            LogDelegate.error("LiveShareManager", "handlecheckShareTokenRes res=" + res);
        }
    }

    /**
     * Unlike the two list handlers, a null listener here is ignored without an error log. The
     * response's url, content and title become the three onShareUrlResult arguments in that order,
     * and a RemoteException is printed and swallowed.
     */
    public static void handleInviteFriendsUrlRes(ShareUrlFriendsRes res, ShareUrlResultListener listener) {
        LogDelegate.debug("LiveShareManager", "handleInviteFriendsShareUrl res:" + res.toString());
        if (listener != null) {
            try {
                listener.onShareUrlResult(
                        res.url, res.content, res.title);
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Mirrors handleInviteFriendsUrlRes, but passes the packet's extra field where that method
     * passes title.
     */
    public static void handleShareVideoUrlRes(UrlContentPacket res, ShareUrlResultListener listener) {
        LogDelegate.debug("LiveShareManager", "handleShareVideoUrl res:" + res.toString());
        if (listener != null) {
            try {
                listener.onShareUrlResult(
                        res.url, res.content, res.extra);
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Builds a CheckShareTokenReq with the configured app id and uid and one Short per requested
     * share type, then sends it. The result or timeout arrives through CheckTokenCallback, not as
     * a return value. An empty ids array still sends a request with an empty type list.
     */
    @Override
    public final void requestShares(int[] ids, OneKeyShareResultListener paramOneKeyShareResultListener)
            throws RemoteException {
        CheckShareTokenReq localCheckShareTokenReq = new CheckShareTokenReq();
        localCheckShareTokenReq.appId = this.config.getAppId();
        localCheckShareTokenReq.uid = this.config.getUid();
        Vector<Short> localVector = new Vector<>();
        for (int id :ids)
        {
            LogDelegate.debug("checkShareToken", "typelist:" + id);
            // Each int is narrowed to short, keeping only its low 16 bits: 5 stays 5, while 70000
            // becomes 4464 (70000 - 65536).
            localVector.add(Short.valueOf((short) id));
        }
        localCheckShareTokenReq.typeList = localVector;
        this.sender.send(localCheckShareTokenReq, new CheckTokenCallback(this, paramOneKeyShareResultListener));
        LogDelegate.info("LiveShareManager", "checkShareToken req=" + localCheckShareTokenReq);
    }

    /**
     * Copies the caller's OneKeyShareParam into a OneKeyShareReq, adds app id and uid from config,
     * and sends it with a OneKeyShareCallback that delivers the result list to the listener. The
     * param must be non-null, since its getters are called unconditionally.
     */
    @Override
    public final void shareOneKey(OneKeyShareParam paramOneKeyShareParam, OneKeyShareResultListener paramOneKeyShareResultListener)
            throws RemoteException {
        OneKeyShareReq req = new OneKeyShareReq();
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        req.nickName = paramOneKeyShareParam.getNickName();
        req.photoUrl = paramOneKeyShareParam.getPhotourl();
        req.actorUid = paramOneKeyShareParam.getActor_uid();
        req.shareSid = paramOneKeyShareParam.getShare_uid();
        req.clientLanguage = paramOneKeyShareParam.getClientLanguage();
        Vector<Short> localVector = new Vector<>();
        int[] typeList = paramOneKeyShareParam.getTypeList();
        // Types are narrowed to short as in requestShares; a null array from getTypeList makes
        // this loop throw NullPointerException.
        for (int type : typeList) {
            LogDelegate.debug("OneKeyShare", "typelist:" + type);
            localVector.add(Short.valueOf((short) type));
        }
        req.typeList = localVector;
        req.gid = paramOneKeyShareParam.getGid();
        req.shareMode = paramOneKeyShareParam.getShareMode();
        req.reserve = paramOneKeyShareParam.getReserve();
        req.yyuid = paramOneKeyShareParam.getYyuid();
        LogDelegate.debug("LiveShareManager", "OneKeyShare req=" + req);
        this.sender.send(req, new OneKeyShareCallback(this, paramOneKeyShareResultListener));
    }

    /**
     * Packs the timestamp, result code, tag and url into a TaggedStringPacket with identity fields
     * from config and sends it; the UrlContentPacket reply reaches the listener through
     * ShareVideoUrlCallback and handleShareVideoUrlRes.
     */
    @Override
    public final void reportLiveShare(long timestamp, int resCode, String tag, String url, ShareUrlResultListener paramShareUrlResultListener)
    {
        TaggedStringPacket localTaggedStringPacket = new TaggedStringPacket();
        localTaggedStringPacket.platform = this.config.getUid();
        localTaggedStringPacket.uid = this.config.getAppId();
        localTaggedStringPacket.tag = tag;
        localTaggedStringPacket.url = url;
        localTaggedStringPacket.timestamp = timestamp;
        localTaggedStringPacket.resCode = resCode;
        this.sender.send(localTaggedStringPacket, new ShareVideoUrlCallback(this, paramShareUrlResultListener));
    }

    /**
     * Builds a ShareUrlFriendsReq from the arguments and groups topicId, type, name and key into
     * one LongKeyRecord as the topic info. InviteFriendsUrlCallback later delivers the url,
     * content and title to the listener, or reports a timeout as code 13.
     */
    @Override
    public final void startLiveShare(int shareType, String clientLanguage, int actorUid, int flag, long topicId, byte type, String name, String key, ShareUrlResultListener listener)
    {
        ShareUrlFriendsReq friendsReq = new ShareUrlFriendsReq();
        friendsReq.uid = this.config.getUid();
        friendsReq.appId = this.config.getAppId();
        friendsReq.clientLanguage = clientLanguage;
        friendsReq.shareType = shareType;
        friendsReq.actorUid = actorUid;
        friendsReq.flag = flag;
        friendsReq.topicInfo = new LongKeyRecord(topicId, type, name, key);
        LogDelegate.debug("LiveShareManager", "PCS_GetShareUrlFrofriendsReq data=" + friendsReq.toString());
        this.sender.send(friendsReq, new InviteFriendsUrlCallback(this, listener));
    }
}
