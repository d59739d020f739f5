package sg.bigo.framework.service.http.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.framework.base.FrameworkTestApplication;
import sg.bigo.framework.service.http.HttpClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkTestApplication.class)
public class HttpDnsResolverTest {

    // The protocol's little-endian form: the first octet is the lowest byte.
    private static int ip(int a, int b, int c, int d) {
        // For example, ip(127, 0, 0, 1) is 127 | 1 << 24 = 0x0100007F.
        return a | (b << 8) | (c << 16) | (d << 24);
    }

    private static Map<String, ArrayList<Integer>> hosts(int... ips) {
        Map<String, ArrayList<Integer>> map = new HashMap<>();
        ArrayList<Integer> list = new ArrayList<>();
        for (int ip : ips) {
            list.add(ip);
        }
        map.put("localhost", list);
        return map;
    }

    @Test
    public void cachedAddressesAnswerLookupsAndAreRefreshed() throws Exception {
        HttpClient http = ServiceRegistry.get(HttpClient.class);
        OkHttpClient client = http.getClient();
        // Network 1 selects the cache that the refresh below fills. Switching to 2 later shows the
        // cache is kept per network.
        http.onNetworkChanged(1);
        http.refreshDnsCache(hosts(ip(127, 0, 0, 2), ip(127, 0, 0, 1)), 1);
        // Addresses come back in the order they were given, not sorted.
        assertEquals(Arrays.asList(InetAddress.getByName("127.0.0.2"), InetAddress.getByName("127.0.0.1")),
                client.dns().lookup("localhost"));
        assertTrue(HttpDnsCacheUtils.getAllHostNames(HttpDnsCacheUtils.getPrefs()).contains("localhost"));

        // Nothing listens on 127.0.0.2: the failed address is dropped and the call goes on to the next.
        FrameworkTestApplication.enqueueOk(1);
        Request request = new Request.Builder()
                .url("http://localhost:" + FrameworkTestApplication.server.getPort() + "/dns-cache-test").build();
        // A pool of its own, so no connection left by another test is reused.
        Response response = client.newBuilder().connectionPool(new ConnectionPool()).build().newCall(request).execute();
        assertEquals(200, response.code());
        response.close();
        // Takes the one request so it does not stay queued for another test's wait.
        FrameworkTestApplication.takeRequestContaining("");
        // After the failed connect, only the working address remains cached.
        assertEquals(Arrays.asList(InetAddress.getByName("127.0.0.1")), client.dns().lookup("localhost"));

        // A refresh replaces the list rather than merging with it.
        http.refreshDnsCache(hosts(ip(127, 0, 0, 3)), 1);
        assertEquals(Arrays.asList(InetAddress.getByName("127.0.0.3")), client.dns().lookup("localhost"));

        // Another network has nothing cached yet, so the system resolver answers.
        http.onNetworkChanged(2);
        List<InetAddress> system = client.dns().lookup("localhost");
        assertFalse(system.contains(InetAddress.getByName("127.0.0.3")));
        http.onNetworkChanged(1);
        assertEquals(Arrays.asList(InetAddress.getByName("127.0.0.3")), client.dns().lookup("localhost"));
        // Cleared so later tests on the shared resolver are not answered from this cache.
        HttpDnsResolver.getInstance().invalidateCache();
    }
}
