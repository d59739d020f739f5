/*
 * Handler for the media thread that wraps message dispatch and message handling with debug log
 * lines showing each message's Runnable callback.
 */
package com.eldatia.share.sdkvideoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import sg.bigo.log.LogDelegate;

final class MediaTaskHandler extends Handler {

    MediaTaskHandler(Looper looper) {
        super(looper);
    }


    @Override
    public final void handleMessage(Message msg) {
        LogDelegate.debug("MediaSdkTaskManagermediaSdkThread",
                "handleMessage begin:" + msg.getCallback());
        super.handleMessage(msg);
        LogDelegate.debug("MediaSdkTaskManagermediaSdkThread",
                "handleMessage end:" + msg.getCallback());
    }

    @Override
    public final void dispatchMessage(Message msg) {
        // Handler.dispatchMessage runs a posted Runnable directly and calls handleMessage only
        // when the message has none, so Runnable tasks produce just the dispatch begin and end
        // lines.
        LogDelegate.debug("MediaSdkTaskManagermediaSdkThread",
                "dispatchMessage begin:" + msg.getCallback());
        super.dispatchMessage(msg);
        LogDelegate.debug("MediaSdkTaskManagermediaSdkThread",
                "dispatchMessage end:" + msg.getCallback());
    }

    @Override
    public final String getMessageName(Message msg) {
        return super.getMessageName(msg);
    }
}
