package com.eldatia.share.cache;

import android.os.Bundle;
import android.os.Looper;

import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.eventbus.listener.BusEventListener;
import com.eldatia.share.proto.protocol.UidListReq;
import com.eldatia.share.proto.protocol.UidStatusReq;
import com.eldatia.share.service.LikeActiveManager;
import com.eldatia.share.utils.storage.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.framework.service.cache.CacheService;
import sg.bigo.framework.service.cache.impl.CacheServiceImpl;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.IdleProtocolManager;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.SendOptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A login's liked-videos sync pages through UidStatusReq (uid in appId, last id in uid, page size
 * in status) until a short page, and the cache then answers isLiked for the ids received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserVideoLikedCacheTest {

    /**
     * Counts finished syncs; exactly one is expected per full sync.
     */
    private final BusEventListener syncedListener = new BusEventListener() {
        @Override
        public void onBusEvent(String event, Bundle args) {
            synced.add(event);
        }
    };
    private final List<String> synced = new ArrayList<>();

    @After
    public void tearDown() {
        // Static state outlives the test in the shared sandbox.
        ProtoSourceHelper.setProtoSource(null);
        EventBus.getInstance().unregister(syncedListener);
        UserSession.setVisitor(false);
        UserSession.setUid(0);
    }

    @Test
    public void loginSyncPagesThroughLikedIdsUntilAShortPage() throws Exception {
        UserSession.init(RuntimeEnvironment.getApplication());
        UserSession.setUid(42);
        UserSession.setVisitor(false);
        // The app's start does these before the cache is first used (BaseApplication, UIComponentUnit).
        ServiceRegistry.init(RuntimeEnvironment.getApplication());
        ServiceRegistry.register(CacheService.class, new CacheServiceImpl());
        LikeActiveManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Before any sync nothing is liked.
        assertFalse(UserVideoLikedCache.isLiked(1));
        RecordingLink link = new RecordingLink();
        // From here on the cache's requests go to the recording link.
        ProtoSourceHelper.setProtoSource(link);
        EventBus.getInstance().register(syncedListener, "likedVideosSyncedSuccess");

        // A login success starts the sync from the network (LikeBusListener -> init(true)).
        EventBus.getInstance().post("com.eldatia.share.action.LOGIN_SUCCESS", null);
        UidStatusReq first = link.awaitRequest(0);
        // First page: uid 42 in appId, last id 0 in uid, page size 200 in status.
        assertEquals(42, first.appId);
        assertEquals(0L, first.uid);
        assertEquals(200, first.status);

        // A full page of 200 ids asks for the next page after the last id.
        link.answer(0, 0, 1, 200);
        UidStatusReq second = link.awaitRequest(1);
        assertEquals(42, second.appId);
        // 200 is the last id of the first page.
        assertEquals(200L, second.uid);

        // A short page ends the sync.
        link.answer(1, 0, 201, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, link.requests.size());
        assertEquals(1, synced.size());
        assertTrue(UserVideoLikedCache.isLiked(1));
        assertTrue(UserVideoLikedCache.isLiked(203));
        // 203 was the last id sent; 204 never was.
        assertFalse(UserVideoLikedCache.isLiked(204));

        // A visitor never sees a like.
        UserSession.setVisitor(true);
        assertFalse(UserVideoLikedCache.isLiked(1));
        UserSession.setVisitor(false);

        // A page with an error code adds nothing and asks for nothing more.
        UserVideoLikedCache.init(true);
        link.awaitRequest(2);
        // Result code 1 with ids 500 to 502.
        link.answer(2, 1, 500, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, link.requests.size());
        assertFalse(UserVideoLikedCache.isLiked(500));
        // The earlier sync's ids are no longer answered either once the new sync has begun.
        assertFalse(UserVideoLikedCache.isLiked(1));
    }

    /** The service's link as the cache sees it: records each request and answers on demand. */
    static final class RecordingLink extends IdleProtocolManager {
        final List<UidStatusReq> requests = new ArrayList<>();
        final List<RequestCallback> callbacks = new ArrayList<>();

        /** The sync starts on a background task and sends from the UI thread. */
        UidStatusReq awaitRequest(int index) throws InterruptedException {
            // Polls for up to 200 × 10 ms, about 2 s, idling the main looper each round because
            // the send happens on the UI thread.
            for (int i = 0; i < 200 && requests.size() <= index; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("request " + index + " was not sent", requests.size() > index);
            return requests.get(index);
        }

        /** Answers request index with resCode and count ids from firstId on, as decoded off the wire. */
        @SuppressWarnings("unchecked")
        void answer(int index, int resCode, long firstId, int count) throws Exception {
            UidListReq res = new UidListReq();
            // The reply carries the request's seq so it answers that request.
            res.seqId = requests.get(index).seq();
            // res.count carries resCode.
            res.count = resCode;
            for (int i = 0; i < count; i++) {
                res.uidList.add(firstId + i);
            }
            // The bytes are written and read back, so the cache gets what a decode produces; the
            // buffer is sized by res.size().
            ByteBuffer wire = res.marshall(ByteBuffer.allocate(res.size()));
            wire.flip();
            UidListReq decoded = new UidListReq();
            decoded.unmarshall(wire);
            callbacks.get(index).onResponse(decoded);
        }

        @Override
        public <E extends Packet> void sendWithOptions(Packet packet, RequestCallback<E> callback, SendOptions options) {
            // Each request gets a fresh seq, which answer copies into its reply.
            packet.setSeq(nextSeqId());
            // The cast fails if the cache sends any other packet type.
            requests.add((UidStatusReq) packet);
            callbacks.add(callback);
        }
    }
}
