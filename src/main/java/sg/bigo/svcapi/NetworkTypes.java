package sg.bigo.svcapi;

/**
 * Network type as sent in the login: 0 none, 1 wifi, 2 2G, 3 3G, 4 other mobile, with flag bits
 * (SdkEnvironment.netTypeFlag, above the type values) OR-ed on.
 */
public final class NetworkTypes {
    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE_2G = 2;
    public static final int MOBILE_3G = 3;
    public static final int MOBILE_OTHER = 4;

    private NetworkTypes() {
    }

    /** From SystemPropUtil.getNetworkType (1 wifi, 2 2G, 3 3G, 4 other mobile, 5 none). */
    public static int toNetType(int systemType) {
        // None is 0 here but 5 in SystemPropUtil, so 5 and any unknown code map to NONE.
        switch (systemType) {
            case 1:
                return WIFI;
            case 2:
                return MOBILE_2G;
            case 3:
                return MOBILE_3G;
            case 4:
                return MOBILE_OTHER;
            default:
                return NONE;
        }
    }

    public static int combine(int netType, int flags) {
        // The flags must lie above bits 0..2, or the OR changes the type. For example, WIFI with
        // flag 0x10 gives 0x11.
        return netType | flags;
    }
}
