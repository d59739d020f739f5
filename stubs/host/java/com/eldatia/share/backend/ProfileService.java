/*
 * Stand-in for the app's backend (not part of the app): the profile, count, post-list and
 * fan/following-list requests. All is computed from the store: a user's post, like and liked counts
 * (GetKKUserInfo 819229), fans and follows (GetFollowCount 847901), a user's posts or liked posts
 * newest first after a last post id (BatchGetVideoPost 828189) and the ids of the posts a user liked
 * (UidStatusReq 1834781, paged the same way), a user's follows or fans newest first with their
 * user-info columns (the request class StringListRes 846365: option 0 or 1 the follows, other
 * options the fans; paged by follow time, taken from the follow events), and a fan's removal
 * (DelFans 867101).
 */
package com.eldatia.share.backend;

import com.eldatia.share.proto.protocol.DelFansReq;
import com.eldatia.share.proto.protocol.GetFollowCountReq;
import com.eldatia.share.proto.protocol.GetFollowCountRes;
import com.eldatia.share.proto.protocol.StringListRes;
import com.eldatia.share.proto.protocol.UidListReq;
import com.eldatia.share.proto.protocol.UidStatusReq;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.svcapi.proto.ProtoSerializer;

final class ProfileService {
    private final BackendServer server;
    private final Store store;

    ProfileService(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    void registerAll() {
        this.server.register(819229, this::kkUserInfo);
        this.server.register(847901, this::followCount);
        this.server.register(828189, this::batchGetVideoPost);
        this.server.register(1834781, this::likedIds);
        this.server.register(846365, this::userList);
        this.server.register(867101, this::delFans);
    }

    /** GetKKUserInfoReq (myUid, appId, seqId, uids, columns) -> GetKKUserInfoRes: the asked columns of each uid. */
    private void kkUserInfo(ClientLink link, ByteBuffer in) throws Exception {
        int myUid = in.getInt();
        int appId = in.getInt();
        int seqId = in.getInt();
        List<Integer> uids = new ArrayList<>();
        ProtoSerializer.unmarshallCollection(in, uids, Integer.class);
        List<String> columns = new ArrayList<>();
        ProtoSerializer.unmarshallCollection(in, columns, String.class);
        Body body = new Body().i32(myUid).i32(appId).i32(seqId).i32(0).i32(uids.size());
        for (int uid : uids) {
            Map<String, String> values = new HashMap<>();
            for (String column : columns) {
                String value = kkColumn(uid, column);
                if (value != null) {
                    values.put(column, value);
                }
            }
            body.i32(uid).i32(0).map(values, String.class);
        }
        link.send(819485, body);
    }

    private String kkColumn(int uid, String column) {
        int n = 0;
        switch (column) {
            case "video_nums":
                for (Store.Post post : this.store.newestFirst()) {
                    n += post.owner == uid ? 1 : 0;
                }
                return String.valueOf(n);
            case "like_nums":
                for (Store.Post post : this.store.newestFirst()) {
                    n += post.likers.contains(uid) ? 1 : 0;
                }
                return String.valueOf(n);
            case "all_like_count":
                for (Store.Post post : this.store.newestFirst()) {
                    n += post.owner == uid ? post.likers.size() : 0;
                }
                return String.valueOf(n);
            default:
                return this.store.savedInfo(uid).get(column);
        }
    }

    /** GetFollowCountReq -> GetFollowCountRes: fans, follows and the unread follow events of uid. */
    private void followCount(ClientLink link, ByteBuffer in) throws Exception {
        GetFollowCountReq req = new GetFollowCountReq();
        req.unmarshall(in);
        GetFollowCountRes res = new GetFollowCountRes();
        res.appId = req.appId;
        res.seqId = req.seqId;
        res.uid = req.uid;
        res.option = req.option;
        res.fansCount = fans(req.uid).size();
        res.followCount = this.store.follows(req.uid).size();
        res.followEventCount = this.store.newFans(req.uid);
        link.send(res.uri(), res);
    }

    /**
     * BatchGetVideoPostReq (uid, seqId, tabType, count, lastPostId, reqFrom, platform) ->
     * BatchGetVideoPostRes: tab 0 the user's posts, tab 1 the posts the user liked, newest first.
     */
    private void batchGetVideoPost(ClientLink link, ByteBuffer in) {
        int uid = in.getInt();
        int seqId = in.getInt();
        byte tabType = in.get();
        int count = in.getInt();
        long lastPostId = in.getLong();
        List<Store.Post> page = new ArrayList<>();
        for (Store.Post post : this.store.newestFirst()) {
            if ((lastPostId == 0 || post.id < lastPostId) && page.size() < count
                    && (tabType == 0 ? post.owner == uid : post.likers.contains(uid))) {
                page.add(post);
            }
        }
        Body body = new Body().i32(uid).i32(seqId).i8(tabType).i32(page.size());
        for (Store.Post post : page) {
            PostService.videoPost(body, this.store, post, link.uid());
        }
        link.send(828445, body);
    }

    /**
     * UidStatusReq (appId the user's uid, seqId, uid the last post id of the page before or 0,
     * status the page size) -> UidListReq (appId, seqId, count 0, the ids): the ids of the posts
     * the user liked, newest first.
     */
    private void likedIds(ClientLink link, ByteBuffer in) throws Exception {
        UidStatusReq req = new UidStatusReq();
        req.unmarshall(in);
        UidListReq res = new UidListReq();
        res.appId = req.appId;
        res.seqId = req.seqId;
        for (Store.Post post : this.store.newestFirst()) {
            if ((req.uid == 0 || post.id < req.uid) && res.uidList.size() < req.status && post.likers.contains(req.appId)) {
                res.uidList.add(post.id);
            }
        }
        link.send(res.uri(), res);
    }

    /**
     * StringListRes as the request (appId, seqId, uid, filter, time cursor, count, option, columns)
     * -> UserInfoListRes: uid's follows (option 0, 1) or fans (other options), followed at or
     * before the cursor, each with its follow time, the asking user's relation to it and the asked
     * user-info columns.
     */
    private void userList(ClientLink link, ByteBuffer in) throws Exception {
        StringListRes req = new StringListRes();
        req.unmarshall(in);
        boolean follows = req.option == 0 || req.option == 1;
        Set<Integer> uids = follows ? this.store.follows(req.uid) : fans(req.uid);
        List<long[]> timed = new ArrayList<>();
        for (int uid : uids) {
            long time = follows ? followTime(uid, req.uid) : followTime(req.uid, uid);
            if (req.timestamp == 0 || time <= req.timestamp) {
                timed.add(new long[]{time, uid});
            }
        }
        timed.sort((a, b) -> a[0] != b[0] ? Long.compare(b[0], a[0]) : Long.compare(a[1], b[1]));
        List<long[]> page = timed.subList(0, Math.min(timed.size(), Math.max(req.count, 0)));
        Body body = new Body().i32(req.appId).i32(req.seqId).i32(req.uid).i32(0).i32(uids.size()).i8(req.option).i32(page.size());
        for (long[] item : page) {
            int uid = (int) item[1];
            Map<String, String> info = this.store.savedInfo(uid);
            Map<String, String> columns = new HashMap<>();
            for (String column : req.stringList) {
                String value = column.equals("uid") ? String.valueOf(uid & 0xffffffffL) : info.get(column);
                if (value != null) {
                    columns.put(column, value);
                }
            }
            body.i32(uid).i64(item[0]).i8(this.store.relation(link.uid(), uid)).i32(0).map(columns, String.class);
        }
        link.send(846621, body.i32(follows ? 0 : this.store.newFans(req.uid)));
    }

    /**
     * DelFansReq -> DelFansRes (appId, seqId, uid, resCode): each peer no longer follows the asking
     * user; 404 when one of them was no fan.
     */
    private void delFans(ClientLink link, ByteBuffer in) throws Exception {
        DelFansReq req = new DelFansReq();
        req.unmarshall(in);
        int res = 0;
        for (int peer : req.peerUids) {
            res = this.store.unfollow(peer, req.myUid) ? res : 404;
        }
        link.send(867357, new Body().i32(req.appId).i32(req.seqId).i32(req.myUid).i32(res));
    }

    /** What the store holds of uid, without making an entry for a uid it does not know. */
    private Set<Integer> fans(int uid) {
        Set<Integer> fans = new HashSet<>();
        for (Map.Entry<Integer, Set<Integer>> e : this.store.follows.entrySet()) {
            if (e.getValue().contains(uid)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    /** The time (ms) of uid's last follow of target, from target's follow events; 0 when none. */
    private long followTime(int uid, int target) {
        long time = 0;
        List<Store.Event> events = this.store.events(target);
        synchronized (events) {
            for (Store.Event event : events) {
                if (event.type == Store.Event.FOLLOW && event.fromUid == uid) {
                    time = Math.max(time, event.time * 1000L);
                }
            }
        }
        return time;
    }

}
