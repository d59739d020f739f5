package sg.bigo.sdk.network.linkd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Bundle;

import com.eldatia.share.backend.AccountStore;
import com.eldatia.share.backend.BackendServer;
import com.eldatia.share.proto.config.ConfigPairHolder;
import com.eldatia.share.proto.config.NetworkData;
import com.eldatia.share.utils.DeviceInfoUtils;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.sdk.network.extra.PingAlarmScheduler;
import sg.bigo.sdk.network.extra.ReconnectScheduler;
import sg.bigo.sdk.network.lbs2.LbsLinkManager;
import sg.bigo.sdk.network.lbs2.NetworkConfig;
import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.svcapi.AppConfig;
import sg.bigo.svcapi.SdkEnvironment;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.Settings2;
import sg.bigo.svcapi.proxy.LbsAddressStore;

/**
 * The network layer's logins against the backend stand-in on 127.0.0.1 (LBS over key exchange
 * type 1, linkd over type 2): a phone login with a wrong password reports the mapped error.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendLoginTest {
    private BackendServer server;
    private Context context;

    /** The user data a service keeps, in memory (as UserInfoStub/ConfigWrapper choose uid and cookie). */
    public static final class MemoryConfig implements ServiceConfig {
        final LbsAddressStore policy;
        final Settings2 settings = new ConfigPairHolder();
        final String deviceId;
        volatile int uid;
        volatile int visitorUid;
        volatile byte[] cookie;
        volatile byte[] visitorCookie;
        volatile boolean visitorServiceValid = true;
        volatile boolean networkEnabled = true;
        volatile int appId = 70;
        volatile String name;

        public MemoryConfig(LbsAddressStore policy, String deviceId) {
            this.policy = policy;
            this.deviceId = deviceId;
        }

        @Override public int getAppId() { return this.appId; }
        @Override public void setAppId(int appId) { this.appId = appId; }
        /**
         * A uid of 0 means not logged in, so the visitor uid is returned instead.
         */
        @Override public int getUid() { return this.uid != 0 ? this.uid : this.visitorUid; }
        @Override public int getVisitorUid() { return this.visitorUid; }
        @Override public void setUid(int uid) { this.uid = uid; }
        @Override public void setVisitorUid(int visitorUid) { this.visitorUid = visitorUid; }
        @Override public void setShortId(int shortId) { }
        @Override public void setExtInfo(String extInfo) { }
        /**
         * An empty array counts as absent. The account cookie wins, then the visitor cookie, else
         * null.
         */
        @Override public byte[] getCookie() {
            return this.cookie != null && this.cookie.length > 0 ? this.cookie
                    : this.visitorCookie != null && this.visitorCookie.length > 0 ? this.visitorCookie : null;
        }
        @Override public void setCookie(byte[] cookie) { this.cookie = cookie; }
        @Override public void setVisitorCookie(byte[] visitorCookie) { this.visitorCookie = visitorCookie; }
        /**
         * True when the visitor cookie is the one in use. It is also true when neither cookie is
         * set, since then both sides are null.
         */
        @Override public boolean isCookieAvailable() { return getCookie() == this.visitorCookie; }
        /**
         * Only turns reconnect off; the stored cookies are left as they are.
         */
        @Override public void cleanCookie() { this.visitorServiceValid = false; }
        @Override public boolean isReconnectAvailable() { return this.visitorServiceValid; }
        @Override public void setToken(byte[] token) { }
        @Override public String getVersion() { return this.name; }
        @Override public void setVersion(String name) { this.name = name; }
        @Override public void setStatus(byte status) { }
        @Override public String getLang() { return this.deviceId; }
        @Override public int getClientIp() { return 0; }
        @Override public void setClientIp(int clientIp) { }
        @Override public void setLoginTs(int loginTS) { }
        @Override public void setLoginClientTs(int loginClientTS, long loginClientElapsedMillies) { }
        @Override public long getLocalInterval() { return System.currentTimeMillis(); }
        @Override public void saveData() { }
        @Override public LbsAddressStore getPolicy() { return this.policy; }
        @Override public Settings2 getSettings2() { return this.settings; }
        @Override public void onAccountChanged() { }
        @Override public void setNetworkEnabled(boolean enabled) { this.networkEnabled = enabled; }
        @Override public boolean isNetworkEnabled() { return this.networkEnabled; }
    }

    /** The service side of one client (another device): its LBS manager and its linkd manager. */
    public static final class Client {
        final MemoryConfig config;
        public final LbsLinkManager lbs;
        public final DefaultLinkd linkd;

        public Client(Context context, MemoryConfig config) {
            this.config = config;
            this.lbs = new LbsLinkManager(context, config, NetworkReceiver.getInstance(), urls -> { });
            this.linkd = new DefaultLinkd(context, config, this.lbs, new ReconnectScheduler(context),
                    NetworkReceiver.getInstance(), new PingAlarmScheduler(context));
        }

        /**
         * Returns the first bundle the linkd reports to this listener, or null after about 10 s.
         */
        public Bundle connect() throws InterruptedException {
            BlockingQueue<Bundle> results = new LinkedBlockingQueue<>();
            this.linkd.registerListener("backend-test", results::add);
            return await(results);
        }
    }

    /** The next result within 10 s, moving the paused clock that the network layer's timers run on along. */
    static <T> T await(BlockingQueue<T> queue) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            T item = queue.poll(100, TimeUnit.MILLISECONDS);
            if (item != null) {
                return item;
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        }
        return null;
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which is then handed to NetworkConfig below.
        this.server = BackendServer.start(0, File.createTempFile("backend-pins", ".txt"));
        this.context = RuntimeEnvironment.getApplication();
        // the settings a run points at the stand-in
        AppConfig.init("test", "key", "token", "127.0.0.1", 0, "test-signature");
        AppConfig.getInstance().state = 1;
        // Type 2 applies to the linkd key exchange; the LBS link still uses type 1.
        SdkEnvironment.getInstance().exchangeKeyType = 2;
        String[] local = {"127.0.0.1", "127.0.0.1", "127.0.0.1"};
        NetworkConfig.init(local, local, new String[0], new Short[]{(short) this.server.port()}, new String[0]);
        ProxyManager.defaultProxyHost = "127.0.0.1";
        ProxyManager.fallbackIpOne = "";
        ProxyManager.fallbackIpTwo = "";
        ProxyManager.fallbackIpThree = "";
        ProxyManager.getInstance().init(this.context, NetworkData.getInstance(this.context, true));
        // a device has been up for a while: the linkd manager asks LBS at most once per 30 s of uptime
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
    }

    @After
    public void stopServer() {
        this.server.close();
    }

    /** The app's password login: the account's salt from LBS, then the password (hashed as the screens hash it) salted with it. */
    public static Bundle passwordLogin(Client client, long phone, String password) throws InterruptedException {
        BlockingQueue<Bundle> salt = new LinkedBlockingQueue<>();
        // The salt must come back with result_code 0 before a password login can be built from it.
        client.lbs.sendTagged("backend-test", String.valueOf(phone), client.config.getUid(), phone, false, salt::add);
        Bundle res = await(salt);
        assertNotNull(res);
        assertEquals(0, res.getInt("result_code", -1));
        BlockingQueue<Bundle> login = new LinkedBlockingQueue<>();
        client.lbs.sendNamed("backend-test", String.valueOf(phone),
                DeviceInfoUtils.encryptPassword(DeviceInfoUtils.md5(password), res.getByteArray("salt")), login::add);
        return await(login);
    }

    @Test
    public void passwordLoginMapsAWrongPassword() throws Exception {
        AccountStore.Account account = this.server.accounts().addAccount(8613800000001L, "secret");
        Client client = new Client(this.context, new MemoryConfig(NetworkData.getInstance(this.context, true), "device-2"));

        Bundle res = passwordLogin(client, 8613800000001L, "not-the-password");
        assertNotNull(res);
        // A wrong password reports result_code 23, and no uid is stored, so getUid still returns
        // 0.
        assertEquals(23, res.getInt("result_code", -1));
        assertEquals(0, client.config.getUid());

        // The same client logs in successfully after the failed attempt, and the account's uid is
        // stored.
        res = passwordLogin(client, 8613800000001L, "secret");
        assertNotNull(res);
        assertEquals(0, res.getInt("result_code", -1));
        assertEquals(account.uid, client.config.getUid());
    }
}
