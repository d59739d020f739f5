package sg.bigo.sdk.network.linkd.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.sdk.network.lbs2.Type1Peer;
import sg.bigo.sdk.network.linkd.LinkdAddressPool;
import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.svcapi.AlarmScheduler;
import sg.bigo.svcapi.AppConfig;
import sg.bigo.svcapi.BundleListener;
import sg.bigo.svcapi.SdkEnvironment;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.Settings2;
import sg.bigo.svcapi.proxy.LbsAddressStore;
import sg.bigo.svcapi.proxy.ProxyEndpoint;
import sg.bigo.svcapi.proxy.ProxyStatusListener;

/**
 * A linkd login over key exchange type 1 against a peer on a local socket: the prepare-login
 * request carries the stored uid and cookie, and a 200 reply logs the link in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundLinkdTest {
    /** An interface whose named methods answer from the map and whose others give 0/false/null. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Map<String, Object> answers) {
        // Answers are looked up by method name only, so overloads share one answer and the
        // arguments are ignored. Of the primitive return types, only boolean, int, long, short and
        // byte get zero values; every other method returns null, toString included.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            if (answers.containsKey(name)) {
                return answers.get(name);
            }
            if (name.equals("equals")) {
                // With no state to compare, proxies are equal only to themselves, which keeps them
                // usable as map keys and in listener lists.
                return proxy == args[0];
            }
            if (name.equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            Class<?> r = method.getReturnType();
            if (r == boolean.class) {
                return false;
            } else if (r == int.class) {
                return 0;
            } else if (r == long.class) {
                return 0L;
            } else if (r == short.class) {
                return (short) 0;
            } else if (r == byte.class) {
                return (byte) 0;
            }
            return null;
        });
    }

    @Test
    public void prepareLoginOverType1LinkLogsIn() throws Exception {
        AppConfig.init("test", "key", "token", "127.0.0.1", 0, "sig");
        // Type 1 is the key exchange Type1Peer answers. Any other type would leave the peer's
        // first read waiting for a request it cannot parse.
        SdkEnvironment.getInstance().exchangeKeyType = 1;
        Context context = RuntimeEnvironment.getApplication();
        byte[] cookie = {7, 7, 7};
        try (Type1Peer peer = new Type1Peer()) {
            LinkdAddressPool pool = new LinkdAddressPool();
            // The pool holds only the peer's endpoint, so the linkd can dial nothing else.
            pool.replaceEndpoints(Collections.singletonList(new ProxyEndpoint(0, "127.0.0.1", new short[]{(short) peer.port()})), null);
            Map<String, Object> store = new HashMap<>();
            store.put("getLinkdAddressPool", pool);
            LbsAddressStore policy = fake(LbsAddressStore.class, store);
            Map<String, Object> settings = new HashMap<>();
            Map<String, Object> conf = new HashMap<>();
            conf.put("getUid", 1001);
            conf.put("getCookie", cookie);
            conf.put("getPolicy", policy);
            conf.put("getSettings2", fake(Settings2.class, settings));
            conf.put("getLang", "device-1");
            conf.put("getVersion", "secret");
            ServiceConfig config = fake(ServiceConfig.class, conf);
            ProxyManager.getInstance().init(context, policy);

            ForegroundLinkd linkd = new ForegroundLinkd(context, config, null, fake(AlarmScheduler.class, new HashMap<>()),
                    listener -> { }, fake(ProxyStatusListener.class, new HashMap<>()));
            BlockingQueue<Bundle> results = new LinkedBlockingQueue<>();
            linkd.registerListener("linkd-test", (BundleListener) results::add);

            // The linkd must dial the peer on its own once it is built and listening, and accept
            // waits up to 10 s for it.
            peer.acceptAndExchangeKey();
            ByteBuffer prepare = peer.readFrame();
            // The header holds uri 512279. The body has the uid and then the cookie, prefixed by
            // its 2-byte length.
            assertEquals(512279, prepare.getInt(4));
            assertEquals(1001, prepare.getInt());
            byte[] sentCookie = new byte[prepare.getShort()];
            prepare.get(sentCookie);
            assertArrayEquals(cookie, sentCookie);

            // The 16-byte reply body is uid, status 200 and two further ints, sent under uri
            // 512535.
            ByteBuffer res = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            res.putInt(1001).putInt(200).putInt(1700000000).putInt(0x0100007f);
            peer.sendFrame(512535, res);
            // The client answers the 200 reply with a frame under uri 512791 before it reports the
            // result.
            assertEquals(512791, peer.readFrame().getInt(4));

            Bundle result = results.poll(5, TimeUnit.SECONDS);
            assertNotNull("no login result", result);
            assertEquals(0, result.getInt("result_code", -1));
            assertTrue(linkd.isValid());
        }
    }
}
