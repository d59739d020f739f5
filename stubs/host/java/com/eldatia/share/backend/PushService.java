/*
 * Stand-in for the app's backend (not part of the app): the push requests: online pushes of the
 * store's events, unread counts and the notify list. Each event the store records (a follow, a
 * like) becomes a push for its user: sent at once to the user's linkd links as
 * CommonOnlinePushNotify 528151 (a JSON payload, signType 0) with the content change
 * ContentChangeEventPacket 821277, and kept until acked (online ack 528407, offline ack 529175).
 * PushNotifyReq 528663 (the offline pull) gets the pushes not yet acked in PushNotifyRes 528919.
 * GetUnreadNotifyCountReq 822045 gets TypeCountRes 822301 with the unread events by type,
 * TagListPacket 822557 gets NotifyListRes 822813 with the events (0: the unread ones, else those
 * before the given time), newest first; the events it sends are read from then on. The removal of
 * the device's push token PushRouteAck 138269 is kept in the store and answered PushReplyAck 138525
 * (code 0). A log request goes to the user's links as EventStat 519191 (event type 1), on which the
 * app uploads its logs to the HTTP stand-in.
 */
package com.eldatia.share.backend;

import com.eldatia.share.proto.protocol.ContentChangeEventPacket;
import com.eldatia.share.proto.protocol.GetUnreadNotifyCountReq;
import com.eldatia.share.proto.protocol.PCS_KKContentChangeEvent;
import com.eldatia.share.proto.protocol.TagListPacket;
import com.eldatia.share.proto.protocol.TypeCountRes;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.sdk.push.PushPayload;
import sg.bigo.sdk.push.proto.PushReplyAck;
import sg.bigo.sdk.push.proto.PushRouteAck;

final class PushService {
    private static final int NOTIFY_PAGE = 20;

    /** One push: the payload sent for an event, kept until the user acks it. */
    private static final class Push {
        final long seq;
        final Store.Event event;
        final String payload;
        volatile boolean acked;

        Push(long seq, Store.Event event, String payload) {
            this.seq = seq;
            this.event = event;
            this.payload = payload;
        }
    }

    private final BackendServer server;
    private final Store store;
    /** uid -> its pushes by seqid, in the order sent. */
    private final Map<Integer, Map<Long, Push>> pushes = new ConcurrentHashMap<>();
    private long nextSeq = System.currentTimeMillis();

    PushService(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    void registerAll() {
        this.store.eventListener = this::onEvent;
        this.server.register(528663, this::pullOffline);
        this.server.register(528407, this::onlineAck);
        this.server.register(529175, this::offlineAck);
        this.server.register(822045, this::unreadCount);
        this.server.register(822557, this::notifyList);
        this.server.register(138269, this::removeToken);
    }

    private Map<Long, Push> pushes(int uid) {
        return this.pushes.computeIfAbsent(uid, k -> Collections.synchronizedMap(new LinkedHashMap<Long, Push>()));
    }

    private void onEvent(int uid, Store.Event event) {
        long seq;
        synchronized (this) {
            seq = this.nextSeq++;
        }
        Push push = new Push(seq, event, payload(uid, seq, event));
        pushes(uid).put(seq, push);
        for (ClientLink link : this.server.links()) {
            if (link.uid() == uid) {
                BackendServer.log("push " + seq + " (event type " + event.type + ") to " + link);
                link.send(528151, new Body().i32(0).i32((int) seq).i32(0).bytes(push.payload.getBytes()).i32(0).i8(0));
                ContentChangeEventPacket change = new ContentChangeEventPacket();
                change.event = changeEvent(seq, event);
                link.send(821277, change);
            }
        }
    }

    void requestLogs(int uid) {
        for (ClientLink link : this.server.links()) {
            if (link.uid() == uid) {
                BackendServer.log("log request to " + link);
                link.send(519191, new Body().i32(0).i32(uid).i32(1).i32(0));
            }
        }
    }

    /** The push payload (PushPayload's JSON) of an event: who did what, and the page to open. */
    private String payload(int uid, long seq, Store.Event event) {
        String nick = this.store.nick(event.fromUid);
        PushPayload payload = new PushPayload();
        payload.pushId = event.type;
        payload.pushType = event.type;
        payload.title = nick.isEmpty() ? String.valueOf(event.fromUid & 0xffffffffL) : nick;
        payload.sound = "";
        if (event.type == Store.Event.FOLLOW) {
            payload.msg = payload.title + " followed you";
            payload.extra = "masala://profile?uid=" + (event.fromUid & 0xffffffffL) + "&source=push";
        } else {
            Store.Post post = this.store.posts.get(event.postId);
            payload.msg = payload.title + " liked your post";
            payload.extra = "masala://post?postid=" + event.postId + "&postuid=" + (uid & 0xffffffffL)
                    + (post != null ? "&type=" + (post.type + 1) : "");
        }
        payload.reserved = "{\"seqid\":\"" + seq + "\",\"uid\":\"" + (uid & 0xffffffffL) + "\",\"poster_uid\":\""
                + (event.fromUid & 0xffffffffL) + "\",\"txt_type\":" + event.type + "}";
        return PushPayload.toJson(payload);
    }

    private PCS_KKContentChangeEvent changeEvent(long seq, Store.Event event) {
        PCS_KKContentChangeEvent e = new PCS_KKContentChangeEvent();
        e.id = seq;
        e.type = (byte) event.type;
        e.uid = event.fromUid;
        e.name = this.store.nick(event.fromUid);
        e.postId = event.postId;
        Store.Post post = this.store.posts.get(event.postId);
        e.ownerId = post != null ? post.owner : 0;
        e.timestamp = event.time;
        return e;
    }

    /** PushNotifyReq: appId, uid, seqId, count, lang -> PushNotifyRes with the pushes not yet acked. */
    private void pullOffline(ClientLink link, ByteBuffer in) {
        int appId = in.getInt();
        int uid = in.getInt();
        int seqId = in.getInt();
        int count = in.getInt();
        List<Push> pending = new ArrayList<>();
        synchronized (pushes(uid)) {
            for (Push push : pushes(uid).values()) {
                if (!push.acked && pending.size() < count) {
                    pending.add(push);
                }
            }
        }
        BackendServer.log("offline pull uid " + (uid & 0xffffffffL) + ": " + pending.size() + " pushes");
        Body body = new Body().i32(appId).i32(uid).i32(seqId).i32(200).i32(pending.size());
        for (Push push : pending) {
            body.bytes(push.payload.getBytes()).i32(push.event.time).i8(0);
        }
        link.send(528919, body);
    }

    /** CommonOnlinePushNotifyAck: appId, seqId, routeId, uid, msgId (the payload's seqid), recvTime. */
    private void onlineAck(ClientLink link, ByteBuffer in) {
        in.getInt();
        in.getInt();
        in.getInt();
        int uid = in.getInt();
        ack(uid, in.getLong());
    }

    /** PushNotifyAck: appId, uid, seqId, then a map of seqid -> (recvTime, ackType). */
    private void offlineAck(ClientLink link, ByteBuffer in) {
        in.getInt();
        int uid = in.getInt();
        in.getInt();
        int n = in.getInt();
        for (int i = 0; i < n; i++) {
            long seq = in.getLong();
            in.getInt();
            in.get();
            ack(uid, seq);
        }
    }

    private void ack(int uid, long seq) {
        Push push = pushes(uid).get(seq);
        BackendServer.log("push " + seq + " acked by uid " + (uid & 0xffffffffL) + (push == null ? " (unknown)" : ""));
        if (push != null) {
            push.acked = true;
        }
    }

    /** PushRouteAck: appId, routeId (the uid), seqId -> PushReplyAck: code, seqId. */
    private void removeToken(ClientLink link, ByteBuffer in) {
        PushRouteAck req = new PushRouteAck();
        req.appId = in.getInt();
        req.routeId = in.getInt();
        req.seqId = in.getInt();
        this.store.tokenRemovals.add(req);
        link.send(PushReplyAck.URI, new Body().i32(0).i32(req.seqId));
    }

    /** The unread events of the asking user, counted by type. */
    private void unreadCount(ClientLink link, ByteBuffer in) throws Exception {
        GetUnreadNotifyCountReq req = new GetUnreadNotifyCountReq();
        req.unmarshall(in);
        TypeCountRes res = new TypeCountRes();
        res.uid = req.uid;
        res.setSeq(req.seqId);
        synchronized (this.store.events(req.uid)) {
            for (Store.Event event : this.store.events(req.uid)) {
                if (!event.read) {
                    res.typeCountMap.merge(event.type, 1, Integer::sum);
                }
            }
        }
        res.opRes = true;
        link.send(res.uri(), res);
    }

    /** A page of the asking user's events with the asked user and post fields. */
    private void notifyList(ClientLink link, ByteBuffer in) throws Exception {
        TagListPacket req = new TagListPacket();
        req.unmarshall(in);
        List<Store.Event> all = this.store.events(req.uid);
        List<Store.Event> page = new ArrayList<>();
        int unread = 0;
        boolean more = false;
        synchronized (all) {
            for (int i = all.size() - 1; i >= 0; i--) {
                Store.Event event = all.get(i);
                unread += event.read ? 0 : 1;
                if (req.timestamp == 0 ? !event.read : event.time < req.timestamp) {
                    if (page.size() < NOTIFY_PAGE) {
                        page.add(event);
                    } else {
                        more = true;
                    }
                }
            }
        }
        Map<Integer, Map<String, String>> users = new LinkedHashMap<>();
        Map<Long, Map<String, String>> posts = new LinkedHashMap<>();
        List<PCS_KKContentChangeEvent> events = new ArrayList<>();
        for (Store.Event event : page) {
            event.read = true;
            events.add(changeEvent(seqOf(req.uid, event), event));
            users.put(event.fromUid, fields(this.store.savedInfo(event.fromUid), req.tagList));
            Store.Post post = this.store.posts.get(event.postId);
            if (post != null) {
                Map<String, String> values = new LinkedHashMap<>();
                values.put("like_count", String.valueOf(post.likers.size()));
                values.put("msg_text", post.text);
                values.put("video_url", post.mediaUrl);
                values.put("video_width", String.valueOf(post.width));
                values.put("video_height", String.valueOf(post.height));
                values.put("url_0", post.coverUrl);
                posts.put(post.id, fields(values, req.nameList));
            }
        }
        Body body = new Body().i32(req.uid).i32(req.seqId).i64(req.timestamp).i8(events.size()).i8(more ? 1 : 0)
                .list(events, PCS_KKContentChangeEvent.class).i32(unread).i32(users.size());
        for (Map.Entry<Integer, Map<String, String>> e : users.entrySet()) {
            body.i32(e.getKey()).map(e.getValue(), String.class);
        }
        body.i32(posts.size());
        for (Map.Entry<Long, Map<String, String>> e : posts.entrySet()) {
            body.i64(e.getKey()).map(e.getValue(), String.class);
        }
        link.send(822813, body);
    }

    private long seqOf(int uid, Store.Event event) {
        synchronized (pushes(uid)) {
            for (Push push : pushes(uid).values()) {
                if (push.event == event) {
                    return push.seq;
                }
            }
        }
        return 0;
    }

    private static Map<String, String> fields(Map<String, String> values, List<String> names) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String name : names) {
            if (values.containsKey(name)) {
                out.put(name, values.get(name));
            }
        }
        return out;
    }
}
