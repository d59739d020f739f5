package com.eldatia.share.proto;

/**
 * Thrown by the YYGlobals getters (and the facades built on them) while the UI process is not yet bound
 * to YYService; callers catch it and report the request as failed.
 */
public class YYServiceUnboundException extends Exception {
    /**
     * The message is the only detail carried. No cause is attached.
     */
    public YYServiceUnboundException(String message) {
        super(message);
    }
}
