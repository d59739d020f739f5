package com.eldatia.share.ui.views;

/**
 * Receives the result code the input method manager reports for a show/hide request.
 */
public interface InputManagerListener {
    /**
     * Called with the result code of one show or hide request.
     */
    void onInputManagerResult(int resultCode);
}
