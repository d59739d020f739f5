/*
 * Serves the remote PullRoomInfoManager binder interface by turning calls into protocol requests.
 * Each sending method fills a request from its arguments plus the app id and, for most requests,
 * the own uid read from config, then sends it through the ProtocolManager channel. A
 * RequestCallback subclass holding the caller's remote listener goes along with each request.
 * Replies and timeouts are handled in those callback classes, which use the static converters here
 * to build UserInfoStruct lists and report 13 when a request times out.
 */
package com.eldatia.share.service;

import android.content.Context;
import android.os.RemoteException;
import android.util.Pair;
import android.util.SparseArray;

import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.proto.CommonAckListener;
import com.eldatia.share.proto.FollowUserInfoListener;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.IPullChatRoomUsersListener;
import com.eldatia.share.proto.PullRoomInfoManager;
import com.eldatia.share.proto.RelationListener;
import com.eldatia.share.proto.SearchUserInfoListener;
import com.eldatia.share.proto.GetUserInfoListener;
import com.eldatia.share.proto.model.FollowItem;
import com.eldatia.share.proto.protocol.SecondaryKeywordSearchReq;
import com.eldatia.share.proto.protocol.FollowUidListReq;
import com.eldatia.share.proto.protocol.StringListRes;
import com.eldatia.share.proto.protocol.SearchUserReq;
import com.eldatia.share.proto.protocol.KeywordSearchReq;
import com.eldatia.share.proto.protocol.AppUserInfoListRes;
import com.eldatia.share.proto.protocol.DelFansReq;
import com.eldatia.share.proto.protocol.PeerUidsReq;
import com.eldatia.share.proto.protocol.UidListOptionalReq;
import com.eldatia.share.proto.user.userinfo.UserInfoStructParser;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.report.ReportObserver;

public final class FollowInfoManager extends PullRoomInfoManager.PullRoomInfoManagerStub {
    SparseArray<Pair<Integer, Long>> pendingRequests = new SparseArray<>();
    private Context context;
    /**
     * Source of the app id and own uid written into requests.
     */
    private com.eldatia.share.proto.config.UserInfoStub config;
    private ProtocolManager channel;
    private ReportObserver transport;
    private com.eldatia.share.proto.CommonAckListener listener;

    public FollowInfoManager(Context context, com.eldatia.share.proto.config.UserInfoStub config, ProtocolManager channel, ReportObserver transport) {
        this.context = context;
        this.config = config;
        this.channel = channel;
        this.transport = transport;
    }

    /**
     * 转换普通用户信息
     */
    static List<UserInfoStruct> toUserInfoList(AppUserInfoListRes r){
        // Builds one struct per info map, keeping response order; an empty response list gives an
        // empty result.
        List<UserInfoStruct> list = new ArrayList<>();
        for( AppUserInfoMap item : r.userInfoList){
            list.add(com.eldatia.share.proto.user.userinfo.UserInfoStructParser.fromMap(item.infos));

        }
        return list;
    }

    /**
     * 转换关注列表中的用户信息
     */
    static UserInfoStruct toUserInfo(FollowItem f) {
        UserInfoStruct p = com.eldatia.share.proto.user.userinfo.UserInfoStructParser.fromMap(f.extras);
        // The uid comes from the item itself, overriding whatever the parser set from the extras
        // map.
        p.uid = f.uid;
        return p;
    }

    @Override
    public void pullRoomInfo(String countryCode, int zoneId, int sortType) {

    }

    @Override
    public void pullUserList(CommonAckListener listener) throws RemoteException  {
        this.listener = listener;
    }


    /**
     * Maps the arguments onto a StringListRes used as the request. A start of 0 means the own uid
     * from config, and any other value is sent as the uid. filterUserType travels in resCode,
     * option in count, sortTime in timestamp, and tabSrc in option. The request object is handed
     * to the callback, so a timeout can report its option.
     */
    @Override
    public void getFollowUserInfo(int filterUserType, int option, int tabSrc, int start, long sortTime, FollowUserInfoListener callback) throws RemoteException {
        StringListRes req = new StringListRes();
        req.appId = this.config.getAppId();
        if (start == 0){
            req.uid = this.config.getUid();
        }else {
            req.uid = start;
        }
        req.resCode = filterUserType;
        req.timestamp = sortTime;
        req.count = option;
        // The byte cast keeps only the low 8 bits, so a tabSrc of 257 is sent as 1.
        req.option = (byte) tabSrc;
        req.stringList = UserInfoStructParser.getBasicFields();
        channel.send(req, new PullFollowUserInfoCallback(this, callback, req));
        // The masks print uid and seq as unsigned 32-bit values, so a uid of -1 logs as
        // 4294967295.
        LogDelegate.debug("PullRoomInfoManager", "pullFollowUserInfo uid:" + (start & 4294967295L) + " seqId:" + (req.seq() & 4294967295L));
    }

    @Override
    public void getChatRoomUsers(int filterUserType, long curTime, int option, long start, int followType, int filterType, int os, int version, int qChannelType, int advancedType, IPullChatRoomUsersListener callback) throws RemoteException {

    }

    /**
     * Sends a UidListOptionalReq with app id, own uid and the boxed uid list. AddFollowCallback
     * answers it with a toast and an ack.
     */
    @Override
    public void pullRoomUsers(int[] uidArr, CommonAckListener callback) {
        LogDelegate.debug("PullRoomInfoManager", "addFollow");
        List<Integer> uidList = new ArrayList<>();
        // An empty array still sends a request with an empty list; a null array throws before
        // anything is sent.
        for (int uid : uidArr) {
            uidList.add(uid);
        }
        UidListOptionalReq req = new UidListOptionalReq();
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        req.uids = uidList;
        channel.send(req, new AddFollowCallback(this, callback));
    }

    /**
     * Sends a PeerUidsReq with own uid and the peer list. DelFollowCallback returns the reply's
     * extra field as the result.
     */
    @Override
    public void pullRoomUsersEx(int[] uidArr, CommonAckListener callback) {
        List<Integer> uid = new ArrayList<>();
        for (int peerUid : uidArr) {
            uid.add(peerUid);
        }

        PeerUidsReq req = new PeerUidsReq();
        req.appId = this.config.getAppId();
        req.myUid = this.config.getUid();
        req.peerUids = uid;
        channel.send(req, new DelFollowCallback(this, callback));
    }

    /**
     * Same shape as pullRoomUsersEx, but builds a DelFansReq, which is answered through
     * DelFansCallback.
     */
    @Override
    public void pullUsers(int[] uidArr, CommonAckListener callback) {
        List<Integer> uid = new ArrayList<>();
        for (int peerUid : uidArr) {
            uid.add(peerUid);
        }
        DelFansReq req = new DelFansReq();
        req.appId = this.config.getAppId();
        req.myUid = this.config.getUid();
        req.peerUids = uid;
        LogDelegate.debug("PullRoomInfoManager", "delFans:" + req);
        channel.send(req, new DelFansCallback(this, callback));

    }

    /**
     * Keyword search using the app id with start/count paging and no uid. SearchUserInfoCallback
     * converts the reply into user structs.
     */
    @Override
    public void pullUserInfo(String keyWord, int start, int count, GetUserInfoListener callback) {
        LogDelegate.debug("PullRoomInfoManager", "searchUserInfo");
        KeywordSearchReq req = new KeywordSearchReq();
        req.appId = this.config.getAppId();
        req.start = start;
        req.count = count;
        req.keyword = keyWord;
        channel.send(req, new SearchUserInfoCallback(this, callback));
    }


    /**
     * Same paging as pullUserInfo, but the text is sent as the keyword of a
     * SecondaryKeywordSearchReq, which SearchRelationUserInfoCallback answers.
     */
    @Override
    public void pullUserInfoEx(String mobile, int start, int count, GetUserInfoListener callback) throws RemoteException {
        LogDelegate.debug("PullRoomInfoManager", "searchRelationUserInfo");
        SecondaryKeywordSearchReq f = new SecondaryKeywordSearchReq();
        f.appId = this.config.getAppId();
        f.start = start;
        f.count = count;
        f.keyword = mobile;
        channel.send(f, new SearchRelationUserInfoCallback(this, callback));

    }

    /**
     * Builds a SearchUserReq whose uid field carries the app id and which asks for the basic user
     * fields. The reply goes through PullFollowUsersCallback, which returns user structs with
     * their relation values.
     */
    @Override
    public void searchUsers(String extras, int start, int count, SearchUserInfoListener callback) {
        SearchUserReq req = new SearchUserReq();
        req.uid = this.config.getAppId();
        req.start = start;
        req.searchKey = extras;
        req.count = count;
        req.otherAttr =UserInfoStructParser.getBasicFields();
        LogDelegate.debug("PullRoomInfoManager", "PCS_SearchShortVideoFollowUserReq = " + req.toString());
        channel.send(req, new PullFollowUsersCallback(this, callback));
    }

    /**
     * Sends the uids with app id and own uid in a FollowUidListReq. FollowRelationCallback returns
     * the result as parallel uid and option arrays.
     */
    @Override
    public void getRelations(int[] uidArr, RelationListener callback) {
        FollowUidListReq f = new FollowUidListReq();
        f.appId = this.config.getAppId();
        f.uid = this.config.getUid();
        for (int i = 0; i < uidArr.length; i++) {
            f.uidList.add(uidArr[i]);
        }
        channel.send(f, new FollowRelationCallback(this, callback));
    }


}
