package sg.bigo.svcapi;

/**
 * Settings of the network SDK for the linkd login, set by the app before connecting.
 * exchangeKeyType picks the linkd key exchange: 1 RSA, 2 encrypted seed, 3 native (the app's
 * default, as AppConfig.state for the LBS link).
 */
public final class SdkEnvironment {
    private static final SdkEnvironment INSTANCE = new SdkEnvironment();

    /**
     * volatile makes each field's latest write visible across threads, but fields set one after
     * another are not published as a group. The default 3 is the native exchange.
     */
    public volatile int exchangeKeyType = 3;
    public volatile int clientVersion;
    /** Flag bits sent with the network type (see NetworkTypes.combine). */
    public volatile int netTypeFlag;
    public volatile boolean isDebug;
    public volatile boolean isBeta;
    public volatile boolean supportNewLogin = true;

    private SdkEnvironment() {
    }

    public static SdkEnvironment getInstance() {
        return INSTANCE;
    }

    /** True when logins carry the app version, SDK version, platform and build type. */
    public boolean isSupportNewLogin() {
        return this.supportNewLogin;
    }
}
