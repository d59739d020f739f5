/*
 * Holds process-wide static send settings and packs them into an int header word in buildFlags.
 * The mode, network type, auto-retry, auto-ack, compression and debug values are static fields
 * shared by every caller. Only networkType is reset by reset().
 */
package sg.bigo.svcapi;

public final class SendFlags {
    private static boolean autoAck = true;
    private static boolean autoRetry = true;
    private static boolean compressEnabled = true;
    private static boolean debugMode = false;
    private static int defaultMode = 1;
    private static int networkType = 0;
    private static int sessionBits = 0;
    public static int TYPE_1 = 1;
    public static int TYPE_10 = 10;
    public static int TYPE_11 = 11;
    public static int TYPE_12 = 12;
    public static int TYPE_13 = 13;
    public static int TYPE_2 = 2;
    public static int TYPE_3 = 3;
    public static int TYPE_4 = 4;
    public static int TYPE_5 = 5;
    public static int TYPE_6 = 6;
    public static int TYPE_7 = 7;
    public static int TYPE_8 = 8;
    public static int TYPE_9 = 9;

    public static void reset() {
        networkType = 0;
    }

    /**
     * Maps 1 to 1 and swaps 2 and 3; any other input maps to 0.
     */
    public static int convertType(int type) {
        switch (type) {
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 2;
            default:
                return 0;
        }
    }

    // Packs mode, network type, type and session into the header flag bits
    public static int buildFlags(int type, int session) {
        // Special app id layout: constant 513 (mode 1 plus bit 9), type in bits 12 to 15, the low
        // 12 bits of session in bits 16 to 27, and sessionBits in bits 28 to 31.
        if (AppConfig.getInstance().isSpecialAppId()) {
            return ((type << 12) & 61440) | 513 | ((session << 16) & 268369920) | ((sessionBits << 28) & -268435456);
        }
        // Default layout: mode in bits 0 to 3, networkType in bits 4 to 7, bit 9 set, type in bits
        // 12 to 15, session in bits 16 to 31. Example: type 2 and session 5 with the defaults give
        // 1 + 512 + 8192 + 327680 = 336385.
        return (defaultMode & 15) | 0 | ((networkType << 4) & 240) | 512 | ((type << 12) & 61440) | ((session << 16) & -65536);
    }

    public static boolean isAutoRetry() {
        return autoRetry;
    }

    /**
     * This class offers no way to turn auto-retry back on.
     */
    public static void disableAutoRetry() {
        autoRetry = false;
    }

    public static boolean isAutoAck() {
        return autoAck;
    }

    public static void enableAutoAck() {
        autoAck = true;
    }

    public static boolean isCompressEnabled() {
        return compressEnabled;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
