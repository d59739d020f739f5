/*
 * Stand-in for the app's backend (not part of the app): the one in-memory store that the job
 * services share, beside the accounts: user-info maps, posts with their likes, follows, the config
 * map, upload tokens, invite codes with the invitees not yet counted, web tokens, the unread
 * events of each user, and the stats reports, client info reports and push token removals the app
 * sent. Nothing is here until a run, a test or the app puts it here.
 */
package com.eldatia.share.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.eldatia.share.proto.protocol.PushClientInfoAll;

import sg.bigo.sdk.push.proto.PushRouteAck;
import sg.bigo.sdk.stat.proto.PBaiNaNormalStats;

public final class Store {
    /** One post: a video (type 0) or a picture (type 1), with its media on the HTTP stand-in. */
    public static final class Post {
        public final long id;
        public final int owner;
        public final int time;
        public int type;
        public String text = "";
        /** The label (a label tab's id) the post is filed under, "" for none. */
        public String label = "";
        public String mediaUrl = "";
        public String coverUrl = "";
        public int width;
        public int height;
        public int plays;
        public int shares;
        public int checkStatus;
        public final Set<Integer> likers = ConcurrentHashMap.newKeySet();

        Post(long id, int owner, int time) {
            this.id = id;
            this.owner = owner;
            this.time = time;
        }
    }

    /** Something that happened to a user (a follow, a like), kept until read; types as the app's notify events. */
    public static final class Event {
        public static final int FOLLOW = 3;
        public static final int LIKE = 2;
        public final int type;
        public final int fromUid;
        public final long postId;
        public final int time;
        public boolean read;

        public Event(int type, int fromUid, long postId) {
            this.type = type;
            this.fromUid = fromUid;
            this.postId = postId;
            this.time = (int) (System.currentTimeMillis() / 1000);
        }
    }

    public final AccountStore accounts;
    /** uid -> the user-info columns the app saved (nick_name, data1..data6, ...). */
    public final Map<Integer, Map<String, String>> userInfo = new ConcurrentHashMap<>();
    /** post id -> post, in the order they were made. */
    public final Map<Long, Post> posts = Collections.synchronizedMap(new LinkedHashMap<Long, Post>());
    /** uid -> the uids they follow. */
    public final Map<Integer, Set<Integer>> follows = new ConcurrentHashMap<>();
    /** The config values that FetchConfig requests read, by key; a run or test sets them. */
    public final Map<String, String> config = new ConcurrentHashMap<>();
    /** uid -> the upload token issued to it (the HTTP stand-in checks uploads against these). */
    public final Map<Integer, String> uploadTokens = new ConcurrentHashMap<>();
    /** uid -> its invite code. */
    public final Map<Integer, String> inviteCodes = new ConcurrentHashMap<>();
    /** inviter uid -> the users who have checked its code since its last count of them. */
    public final Map<Integer, Set<Integer>> unshownInvitees = new ConcurrentHashMap<>();
    /** uid and page URL ("uid url") -> the web token issued to that user for that page. */
    public final Map<String, String> webTokens = new ConcurrentHashMap<>();
    /** uid -> the events that happened to it. */
    public final Map<Integer, List<Event>> events = new ConcurrentHashMap<>();
    /** The stats reports the app sent, oldest first. */
    public final List<PBaiNaNormalStats> stats = new CopyOnWriteArrayList<>();
    /** The client info reports the app sent, oldest first. */
    public final List<PushClientInfoAll> clientInfos = new CopyOnWriteArrayList<>();
    /** The push token removals the app asked for, oldest first. */
    public final List<PushRouteAck> tokenRemovals = new CopyOnWriteArrayList<>();
    /** Told of each event as it is recorded (the push service sends it to the user's link). */
    public volatile EventListener eventListener;
    private long nextPostId = 6000000001L;
    private final Random random = new Random();

    public interface EventListener {
        void onEvent(int uid, Event event);
    }

    Store(AccountStore accounts) {
        this.accounts = accounts;
    }

    /** A new post of owner, made now. */
    public synchronized Post addPost(int owner) {
        Post post = new Post(this.nextPostId++, owner, (int) (System.currentTimeMillis() / 1000));
        this.posts.put(post.id, post);
        return post;
    }

    /** The posts, newest first (a copy). */
    public List<Post> newestFirst() {
        List<Post> list;
        synchronized (this.posts) {
            list = new ArrayList<>(this.posts.values());
        }
        Collections.reverse(list);
        return list;
    }

    public Map<String, String> userInfo(int uid) {
        return this.userInfo.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
    }

    /** uid's user-info map as saved, empty for a uid with none (unlike userInfo, it adds no entry). */
    public Map<String, String> savedInfo(int uid) {
        return this.userInfo.getOrDefault(uid, Collections.<String, String>emptyMap());
    }

    /** uid's nick name as its user-info map holds it, "" for none. */
    public String nick(int uid) {
        return savedInfo(uid).getOrDefault("nick_name", "");
    }

    /** uid's upload token, made on its first ask: 16 random bytes in hex. */
    public String uploadToken(int uid) {
        return this.uploadTokens.computeIfAbsent(uid, k -> AccountStore.hex(this.accounts.randomBytes(16)));
    }

    /** uid's invite code, issued on first ask: six digits that no other user has. */
    public synchronized String inviteCode(int uid) {
        String code = this.inviteCodes.get(uid);
        while (code == null) {
            String c = String.valueOf(100000 + this.random.nextInt(900000));
            if (!this.inviteCodes.containsValue(c)) {
                this.inviteCodes.put(uid, c);
                code = c;
            }
        }
        return code;
    }

    public Set<Integer> unshownInvitees(int uid) {
        return this.unshownInvitees.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    public Set<Integer> follows(int uid) {
        return this.follows.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    /** uid follows target; false when it already did. A new follow is an event of target's. */
    public boolean follow(int uid, int target) {
        boolean added = follows(uid).add(target);
        if (added) {
            addEvent(target, new Event(Event.FOLLOW, uid, 0));
        }
        return added;
    }

    public boolean unfollow(int uid, int target) {
        return follows(uid).remove(target);
    }

    /** What viewer is to other, as the app's VideoPost.FOLLOW_TYPE_*: 0 follows them, 1 both follow each other, 2 followed by them, 3 neither. */
    public byte relation(int viewer, int other) {
        boolean follows = follows(viewer).contains(other);
        boolean followed = follows(other).contains(viewer);
        return (byte) (follows ? (followed ? 1 : 0) : (followed ? 2 : 3));
    }

    /** uid likes post; false when it already did. A new like is an event of the post's owner. */
    public boolean like(int uid, Post post) {
        boolean added = post.likers.add(uid);
        if (added && post.owner != uid) {
            addEvent(post.owner, new Event(Event.LIKE, uid, post.id));
        }
        return added;
    }

    public void addEvent(int uid, Event event) {
        events(uid).add(event);
        EventListener listener = this.eventListener;
        if (listener != null) {
            listener.onEvent(uid, event);
        }
    }

    public List<Event> events(int uid) {
        return this.events.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<Event>()));
    }

    /** The follow events of uid not read yet (its new fans). */
    public int newFans(int uid) {
        List<Event> events = events(uid);
        int n = 0;
        synchronized (events) {
            for (Event event : events) {
                n += event.type == Event.FOLLOW && !event.read ? 1 : 0;
            }
        }
        return n;
    }
}
