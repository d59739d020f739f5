package sg.bigo.sdk.stat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import sg.bigo.sdk.stat.proto.PWeiHuiNormalStats;
import sg.bigo.sdk.stat.proto.StatsResponse;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.link.ConnStatListener;
import sg.bigo.svcapi.link.PacketSender;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.util.BigoHandlers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatManagerTest {

    /** A link that keeps the connection listener and hands each request with its callback to the test. */
    static final class FakeLink implements InvocationHandler {
        volatile ConnStatListener listener;
        final LinkedBlockingQueue<Object[]> requests = new LinkedBlockingQueue<>();

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getName().equals("addConnStatListener")) {
                listener = (ConnStatListener) args[0];
            } else if (method.getName().equals("send") && args.length == 2) {
                requests.add(args);
            }
            // Zeros for primitive returns, since a proxy returning null for a primitive throws
            // NullPointerException.
            Class<?> t = method.getReturnType();
            if (t == boolean.class) {
                return false;
            }
            if (t == int.class) {
                return 0;
            }
            if (t == long.class) {
                return 0L;
            }
            return null;
        }

        PacketSender sender() {
            return (PacketSender) Proxy.newProxyInstance(PacketSender.class.getClassLoader(), new Class[]{PacketSender.class}, this);
        }
    }

    /**
     * Returns once a marker posted now has run on the daemon handler; fails if that takes more
     * than 5 s.
     */
    private static void drainDaemonHandler() throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        BigoHandlers.getDaemonHandler().post(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void statIsKeptAcrossRestartsUntilTheServerAnswers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Marshallable body = new Marshallable() {
            @Override
            public int size() {
                return 4;
            }

            @Override
            public ByteBuffer marshall(ByteBuffer out) {
                return out.putInt(0x01020304);
            }

            @Override
            public void unmarshall(ByteBuffer in) {
            }
        };

        FakeLink first = new FakeLink();
        StatManager manager = new StatManager(context, first.sender());
        // Waits out anything the constructor posted before the report is made.
        drainDaemonHandler();
        manager.reportStatWithTwoCodes(body, 5, 77);
        Object[] request = first.requests.poll(5, TimeUnit.SECONDS);
        assertNotNull(request);
        PWeiHuiNormalStats sent = (PWeiHuiNormalStats) request[0];
        // reportStatWithTwoCodes(body, 5, 77): 5 becomes mRuri and 77 becomes mSeqId.
        assertEquals(5, sent.mRuri);
        assertEquals(77, sent.mSeqId);
        // putInt(0x01020304) into a little-endian buffer writes 04 03 02 01.
        assertArrayEquals(new byte[]{4, 3, 2, 1}, sent.mPayLoad);
        // no answer: the stat stays saved
        ((RequestCallback) request[1]).onTimeout();

        // A second manager on the same context stands for a restart; it can learn of the stat only
        // from what was saved.
        FakeLink second = new FakeLink();
        new StatManager(context, second.sender());
        drainDaemonHandler();
        assertNotNull(second.listener);
        // The test expects the saved stat to be sent again once the listener hears state 2.
        second.listener.onLinkdConnStat(2);
        request = second.requests.poll(5, TimeUnit.SECONDS);
        assertNotNull(request);
        // Seq id 77 shows this is the saved stat, not a new one.
        assertEquals(77, ((PWeiHuiNormalStats) request[0]).mSeqId);
        ((RequestCallback<StatsResponse>) request[1]).onResponse(new StatsResponse());
        // Lets the work that follows the response finish before storage is checked.
        drainDaemonHandler();

        assertTrue(HistoryQueue.load(context).isEmpty());
    }
}
