/*
 * Signals a push image download timeout; getErrorMsg returns the fixed message.
 */
package com.eldatia.share.push.throwable;

public class ImgTimeOutError extends Exception {

    public ImgTimeOutError() {
        super("download push img timeout");
    }

    public String getErrorMsg() {
        return getMessage();
    }
}
