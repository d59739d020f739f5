/*
 * Stand-in for the app's backend (not part of the app): the feed, detail, like, follow and share
 * requests, over the store's posts and follows. The hot feed (GetPopularVideoReq) pages through the
 * store's posts, newest first, narrowed to a label when the request's context carries label_id: a
 * refresh (operation 1) or first pull (3) starts from the top, a load-more (2) gives the next posts
 * this link has not been sent since, and past the last post the page is empty.
 */
package com.eldatia.share.backend;

import com.eldatia.share.proto.protocol.FollowUidListReq;
import com.eldatia.share.proto.protocol.PeerUidsReq;
import com.eldatia.share.proto.protocol.PublishShare;
import com.eldatia.share.proto.protocol.PublishShareRes;
import com.eldatia.share.proto.protocol.UidListOptionalReq;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import sg.bigo.svcapi.proto.ProtoSerializer;

final class PostService {
    private final BackendServer server;
    private final Store store;
    /** link -> label ("" for the hot list) -> the posts of that list the link has been sent since its refresh. */
    private final Map<ClientLink, Map<String, Set<Long>>> sent = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    PostService(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    void registerAll() {
        this.server.register(1537821, this::popular);
        this.server.register(802077, this::postsById);
        this.server.register(847389, this::relations);
        this.server.register(820253, this::play);
        this.server.register(824093, this::like);
        this.server.register(824605, this::deleteObject);
        this.server.register(845341, this::follow);
        this.server.register(845853, this::unfollow);
        this.server.register(1806365, this::share);
    }

    /** GetPopularVideoReq -> GetPopularVideoRes: seqId, appId, resCode, dispatchId, the page of SimpleVideoPost. */
    private void popular(ClientLink link, ByteBuffer in) throws Exception {
        int seqId = in.getInt();
        int appId = in.getInt();
        in.get();
        int fetchNum = in.getInt();
        int operation = in.getInt();
        ProtoSerializer.unMarshallString(in);
        in.position(in.position() + 16);
        for (int i = 0; i < 20; i++) {
            ProtoSerializer.unMarshallString(in);
        }
        Map<String, String> reserve = new HashMap<>();
        ProtoSerializer.readMap(in, reserve, String.class, String.class);
        String label = reserve.getOrDefault("label_id", "");
        Set<Long> sentIds = this.sent.computeIfAbsent(link, k -> new ConcurrentHashMap<>()).computeIfAbsent(label, k -> new HashSet<>());
        if (operation != 2) {
            sentIds.clear();
        }
        List<Store.Post> page = new ArrayList<>();
        for (Store.Post post : this.store.newestFirst()) {
            if (page.size() < fetchNum && (label.isEmpty() || label.equals(post.label)) && sentIds.add(post.id)) {
                page.add(post);
            }
        }
        BackendServer.log("popular op " + operation + " label '" + label + "': " + page.size() + " posts");
        Body body = new Body().i32(seqId).i32(appId).i32(0).str("").i32(page.size());
        for (Store.Post post : page) {
            Map<Short, String> str = new HashMap<>();
            str.put((short) 20, this.store.nick(post.owner));
            str.put((short) 18, post.label);
            Map<Short, Integer> ints = new HashMap<>();
            long likeId = likeId(post, link.uid());
            if (likeId != 0) {
                ints.put((short) 0, (int) (likeId >>> 32));
                ints.put((short) 1, (int) likeId);
            }
            ints.put((short) 2, post.checkStatus);
            ints.put((short) 5, post.shares);
            ints.put((short) 6, (int) this.store.relation(link.uid(), post.owner));
            ints.put((short) 14, post.type + 1);
            body.i64(post.id).i32(post.owner).i32(post.time).i32(post.likers.size()).i32(0).i32(post.plays)
                    .str(post.text).str(post.mediaUrl).str(post.coverUrl).i32(post.width).i32(post.height)
                    .map(str, String.class).map(ints, Integer.class);
        }
        link.send(1538077, body);
    }

    /** PostIdsFetchReq -> PostListNotify: uid, seqId, the posts (VideoPost) of the ids that exist. */
    private void postsById(ClientLink link, ByteBuffer in) throws Exception {
        int uid = in.getInt();
        int seqId = in.getInt();
        List<Long> ids = new ArrayList<>();
        ProtoSerializer.unmarshallCollection(in, ids, Long.class);
        List<Store.Post> found = new ArrayList<>();
        for (long id : ids) {
            Store.Post post = this.store.posts.get(id);
            if (post != null) {
                found.add(post);
            }
        }
        BackendServer.log("posts " + ids + ": " + found.size() + " found");
        Body body = new Body().i32(uid).i32(seqId).i32(found.size());
        for (Store.Post post : found) {
            videoPost(body, this.store, post, link.uid());
        }
        link.send(827933, body);
    }

    /**
     * One post in VideoPost's wire form, as the viewer sees it (its like, its relation to the
     * poster); a picture's URL stands as its cover when it has none.
     */
    static void videoPost(Body body, Store store, Store.Post post, int viewer) {
        boolean video = post.type == 0;
        List<String> urls = new ArrayList<>();
        String cover = video || post.coverUrl.length() > 0 ? post.coverUrl : post.mediaUrl;
        if (cover.length() > 0) {
            urls.add(cover);
        }
        Map<Short, String> strAttr = new HashMap<>();
        String data1 = store.savedInfo(post.owner).get("data1");
        if (data1 != null) {
            strAttr.put((short) 0, data1);
        }
        strAttr.put((short) 18, post.label);
        Map<Short, Integer> intAttr = new HashMap<>();
        intAttr.put((short) 5, post.shares);
        intAttr.put((short) 6, (int) store.relation(viewer, post.owner));
        body.i64(post.id).i32(post.owner).str(store.nick(post.owner)).i32(post.time)
                .i8(post.type + 1).i32(post.likers.size()).i32(0).i32(post.plays)
                .i64(likeId(post, viewer)).str(post.text)
                .str(video ? post.mediaUrl : "").i32(post.width).i32(post.height).str("")
                .list(urls, String.class).i32(0).i32(0)
                .map(strAttr, String.class).map(intAttr, Integer.class).i8(post.checkStatus);
    }

    /** FollowUidListReq -> FollowOptionMapRes: appId, seqId, uid, resCode, uid -> follow type. */
    private void relations(ClientLink link, ByteBuffer in) throws Exception {
        FollowUidListReq req = new FollowUidListReq();
        req.unmarshall(in);
        Map<Integer, Byte> options = new HashMap<>();
        for (int uid : req.uidList) {
            options.put(uid, this.store.relation(req.uid, uid));
        }
        link.send(847645, new Body().i32(req.appId).i32(req.seqId).i32(req.uid).i32(0).map(options, Byte.class));
    }

    /** PlayNotify -> PlayNotifyRes: uid, seqId, videoId, resCode; a post counts the play. */
    private void play(ClientLink link, ByteBuffer in) {
        int uid = in.getInt();
        int seqId = in.getInt();
        long videoId = in.getLong();
        Store.Post post = this.store.posts.get(videoId);
        if (post != null) {
            post.plays++;
        }
        link.send(838941, new Body().i32(uid).i32(seqId).i64(videoId).i32(post != null ? 0 : 404));
    }

    /** VideoPostTypeReq (type 0, a like) -> PostStatusRes: uid, seqId, the like id (a user likes a post once: the post id) in place of the post id, resCode. */
    private void like(ClientLink link, ByteBuffer in) {
        int uid = in.getInt();
        int seqId = in.getInt();
        in.get();
        Store.Post post = this.store.posts.get(in.getLong());
        long likeId = 0;
        if (post != null && link.uid() != 0) {
            this.store.like(link.uid(), post);
            likeId = likeId(post, link.uid());
        }
        BackendServer.log("like of post " + (post != null ? post.id : 0) + " by " + (link.uid() & 0xffffffffL) + ": " + likeId);
        link.send(824349, new Body().i32(uid).i32(seqId).i64(likeId).i8(likeId != 0 ? 0 : 1));
    }

    /**
     * ObjectStatReq -> ObjectStatusRes (uid, seqId, postId, objId, objType): object type 2 is the
     * caller's like (the like id), type 0 the caller's own post. Only a done change is answered.
     */
    private void deleteObject(ClientLink link, ByteBuffer in) {
        int uid = in.getInt();
        int seqId = in.getInt();
        byte objType = in.get();
        long objId = in.getLong();
        long postId = in.getLong();
        Store.Post post = this.store.posts.get(postId);
        boolean done = false;
        if (post != null && objType == 2) {
            done = objId == likeId(post, link.uid()) && post.likers.remove(link.uid());
        } else if (post != null && objType == 0 && post.owner == link.uid() && objId == postId) {
            done = this.store.posts.remove(postId) != null;
        }
        BackendServer.log("delete type " + objType + " of post " + postId + " by " + (link.uid() & 0xffffffffL) + ": " + done);
        if (done) {
            link.send(824861, new Body().i32(uid).i32(seqId).i64(postId).i64(objId).i8(objType));
        }
    }

    /** UidListOptionalReq -> StatusRes (appId, seqId, uid, resCode): the caller follows the uids. */
    private void follow(ClientLink link, ByteBuffer in) throws Exception {
        UidListOptionalReq req = new UidListOptionalReq();
        req.unmarshall(in);
        int res = link.uid() != 0 && link.uid() == req.uid ? 0 : 3;
        if (res == 0) {
            for (int target : req.uids) {
                this.store.follow(req.uid, target);
            }
        }
        link.send(845597, new Body().i32(req.appId).i32(req.seqId).i32(req.uid).i32(res));
    }

    /** PeerUidsReq -> PCS_FourIntMessage (code, seqId, status, extra = result): the caller unfollows the uids. */
    private void unfollow(ClientLink link, ByteBuffer in) throws Exception {
        PeerUidsReq req = new PeerUidsReq();
        req.unmarshall(in);
        int res = link.uid() != 0 && link.uid() == req.myUid ? 0 : 3;
        if (res == 0) {
            for (int target : req.peerUids) {
                this.store.unfollow(req.myUid, target);
            }
        }
        link.send(846109, new Body().i32(req.appId).i32(req.seqId).i32(req.myUid).i32(res));
    }

    /** PublishShare -> PublishShareRes: the post counts the share (a save, platform 148, is none). */
    private void share(ClientLink link, ByteBuffer in) throws Exception {
        PublishShare req = new PublishShare();
        req.unmarshall(in);
        Store.Post post = this.store.posts.get(req.postId);
        PublishShareRes res = new PublishShareRes();
        res.uid = req.uid;
        res.seqId = req.seqId;
        res.postId = req.postId;
        if (post != null) {
            post.shares += req.platform != 148 ? 1 : 0;
            res.shareId = this.nextId.getAndIncrement();
        } else {
            res.resCode = 1;
        }
        link.send(res.uri(), res);
    }

    private static long likeId(Store.Post post, int uid) {
        return post.likers.contains(uid) ? post.id : 0;
    }

}
