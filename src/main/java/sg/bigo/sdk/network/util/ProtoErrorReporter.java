package sg.bigo.sdk.network.util;

import sg.bigo.log.Logger;

/**
 * Reports a protocol packet that could not be handled (for example a reply body that failed to
 * unmarshall): the uri, the kind of failure and the reporting component go to the error log.
 */
public final class ProtoErrorReporter {
    private ProtoErrorReporter() {
    }

    public static void report(int uri, int type, String tag) {
        // Masked into a long so a uri with the top bit set logs as its unsigned value, not as a
        // negative one.
        Logger.error("ProtoErrorReporter", "proto error uri=" + (((long) uri) & 0xffffffffL) + ", type=" + type + ", from=" + tag);
    }
}
