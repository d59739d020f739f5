/*
 * Runs the push service and its message store inside Robolectric's in-process Android runtime,
 * with the network link and the service config replaced by dynamic proxies. The first test builds
 * a PushService over a FakeLink proxy and finds the online-push listener the service registered on
 * it. It feeds that listener the same notification twice, then polls the link's one-way sends
 * until both acks arrive and checks that only one app broadcast went out. The second test drives
 * PushMessageStore directly through the provider registered in setUp, checking duplicate
 * rejection, ack marking and per-uid separation.
 */
package sg.bigo.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import sg.bigo.sdk.push.database.content.PushMessageProvider;
import sg.bigo.sdk.push.database.msg.PushMessage;
import sg.bigo.sdk.push.msgstore.PushMessageStore;
import sg.bigo.sdk.push.proto.CommonOnlinePushNotify;
import sg.bigo.sdk.push.proto.CommonOnlinePushNotifyAck;
import sg.bigo.sdk.push.proto.PushNotifyAck;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.ServiceConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushServiceTest {
    /**
     * The uid the fake config reports; the ack assertions and the store calls use it too, so
     * stored rows and acked uids line up.
     */
    private static final int UID = 42;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The provider must be registered under this authority before any store call, or the
        // store's resolver queries find no provider; this runs before each test.
        Robolectric.setupContentProvider(PushMessageProvider.class, "com.eldatia.share.content.provider.pushmsg");
        PushUtil.setContext(context);
    }

    /** A link that is up, keeps the push callbacks it is given and records the packets sent one-way. */
    static final class FakeLink implements InvocationHandler {
        /**
         * Filled and read from different threads (service callbacks versus the polling test
         * thread), hence the synchronized wrappers.
         */
        final List<PushCallback> callbacks = Collections.synchronizedList(new ArrayList<PushCallback>());
        final List<Packet> sent = Collections.synchronizedList(new ArrayList<Packet>());

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Dispatches on the method name alone, so every overload of a listed name gets the
            // same answer.
            switch (method.getName()) {
                case "registerPushCallback":
                    callbacks.add((PushCallback) args[0]);
                    return null;
                case "sendOnce":
                    sent.add((Packet) args[0]);
                    // Reports the one-way send as accepted after recording the packet.
                    return true;
                case "isValid":
                case "isNetworkReady":
                    return true;
                default:
                    // Every other method gets a zero value, or null for void and reference return
                    // types.
                    return defaultValue(method.getReturnType());
            }
        }
    }

    /**
     * Gives false, 0, 0L or a zero byte for boolean, int, long and byte; every other type, void
     * included, gets null.
     */
    static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        return null;
    }

    /**
     * App id 60 matches notify.appId in the push test; the local interval is read from the clock
     * afresh on each call.
     */
    static ServiceConfig config() {
        return (ServiceConfig) Proxy.newProxyInstance(ServiceConfig.class.getClassLoader(), new Class[]{ServiceConfig.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        switch (method.getName()) {
                            case "getUid":
                                return UID;
                            case "getAppId":
                                return 60;
                            case "getLocalInterval":
                                return System.currentTimeMillis();
                            default:
                                return defaultValue(method.getReturnType());
                        }
                    }
                });
    }

    /**
     * Counts only broadcasts with the push-data action whose extra_payload equals the given
     * payload exactly, so unrelated broadcasts are ignored.
     */
    private static int countPushBroadcasts(Context context, String payload) {
        int n = 0;
        for (Intent intent : shadowOf((Application) context).getBroadcastIntents()) {
            if ("sg.bigo.sdk.push.PushUtil.ACTION_PUSH_DATA".equals(intent.getAction())
                    && payload.equals(intent.getStringExtra("extra_payload"))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void pushArrivingTwiceIsDeliveredOnceAndAckedBothTimes() throws Exception {
        FakeLink link = new FakeLink();
        ProtocolManager linkd = (ProtocolManager) Proxy.newProxyInstance(ProtocolManager.class.getClassLoader(),
                new Class[]{ProtocolManager.class}, link);
        // The service registers its callbacks on the link while it is being built, so the instance
        // is not kept; the test reaches it only through link.callbacks.
        new PushService(linkd, config());

        // key_reserved holds a nested JSON string with seqid 9001, and the acks are expected to
        // carry that value as the message id rather than the notify's seqId of 5.
        String payload = "{\"key_push_id\":7,\"key_title\":\"t\",\"key_msg\":\"hello\",\"key_sound\":\"\","
                + "\"key_extra\":\"\",\"key_reserved\":\"{\\\"seqid\\\":\\\"9001\\\"}\",\"key_push_type\":3}";
        CommonOnlinePushNotify notify = new CommonOnlinePushNotify();
        notify.appId = 60;
        notify.seqId = 5;
        notify.routeId = 1;
        notify.signType = 0;
        notify.payload = payload.getBytes("UTF-8");

        PushCallback<CommonOnlinePushNotify> onlinePush = null;
        // Only the OnlinePushListener among the registered callbacks handles
        // CommonOnlinePushNotify; if several match, the last one wins.
        for (PushCallback cb : link.callbacks) {
            if (cb instanceof OnlinePushListener) {
                onlinePush = cb;
            }
        }
        assertNotNull(onlinePush);
        onlinePush.onPush(notify);
        // The same notify object again, as a redelivery of an already received push.
        onlinePush.onPush(notify);

        // Acks are sent asynchronously, so the test polls in 50 ms steps for up to 10 seconds; if
        // the deadline passes first, the next assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (link.sent.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(2, link.sent.size());
        // the first arrival is acked as an online push, the repeat only as already stored
        CommonOnlinePushNotifyAck ack = (CommonOnlinePushNotifyAck) link.sent.get(0);
        assertEquals(9001L, ack.msgId);
        assertEquals(UID, ack.uid);
        // The repeat is acked with a PushNotifyAck whose recvTimes map is keyed by the message id
        // 9001.
        PushNotifyAck repeatAck = (PushNotifyAck) link.sent.get(1);
        assertTrue(repeatAck.recvTimes.containsKey(9001L));
        // Exactly one broadcast shows the repeat was recognised as already stored and not
        // delivered again.
        assertEquals(1, countPushBroadcasts(context, payload));
    }

    @Test
    public void providerStoresAndReturnsMessagesPerUid() {
        // a and b differ only in their fourth argument and content, so both are inserted as
        // separate rows.
        PushMessage a = new PushMessage(101, 0, 7, 1L, 100, 100, "{\"a\":1}");
        PushMessage b = new PushMessage(101, 0, 7, 2L, 100, 100, "{\"b\":2}");
        LinkedHashSet<PushMessage> both = new LinkedHashSet<>();
        both.add(a);
        both.add(b);
        assertTrue(PushMessageStore.insertPushMsgs(context, UID, both));
        // the same (type, sub type, seq) is stored once
        assertFalse(PushMessageStore.insertPushMsg(context, UID, new PushMessage(100, 0, 7, 1L, 5, 5, "again")));

        // Order isn't relied on; a is located with indexOf, which depends on PushMessage equality.
        List<PushMessage> unacked = PushMessageStore.queryUnAckPushMsgs(context, UID);
        assertEquals(2, unacked.size());
        assertEquals("{\"a\":1}", unacked.get(unacked.indexOf(a)).content);
        assertTrue(PushMessageStore.markPushMsgAck(context, UID, Collections.singleton(a)));
        // After a is acked, only b remains unacked.
        assertEquals(Collections.singletonList(b), PushMessageStore.queryUnAckPushMsgs(context, UID));
        // Acking keeps the row, so queryExistMsgs still finds both messages.
        assertEquals(both, PushMessageStore.queryExistMsgs(context, UID, both));

        // another uid has its own store
        assertTrue(PushMessageStore.queryUnAckPushMsgs(context, UID + 1).isEmpty());
        // The same messages are not found under the other uid either.
        assertTrue(PushMessageStore.queryExistMsgs(context, UID + 1, both).isEmpty());
    }
}
