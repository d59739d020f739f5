/*
 * Wraps a push image download failure; getErrorMsg returns the cause's message, or a fallback when
 * there is no cause.
 */
package com.eldatia.share.push.throwable;

public class ImgDownloadError extends Exception {

    public ImgDownloadError(Throwable cause) {
        super("Download push img error", cause);
    }

    public String getErrorMsg() {
        return getCause() == null ? "unknown error " : getCause().getMessage();
    }
}
