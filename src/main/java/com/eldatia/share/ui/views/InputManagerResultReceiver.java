/*
 * Forwards result codes delivered to this ResultReceiver, on the given Handler's thread, to an
 * InputManagerListener that it holds only weakly, so the receiver does not keep the listener
 * alive; only the code is passed on, not the Bundle.
 */
package com.eldatia.share.ui.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

public class InputManagerResultReceiver extends ResultReceiver {
    private final WeakReference<InputManagerListener> mListenerRef;

    public InputManagerResultReceiver(Handler handler, @NonNull InputManagerListener listener) {
        super(handler);
        mListenerRef = new WeakReference<>(listener);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // Null once the listener has been garbage-collected, in which case the result is dropped.
        InputManagerListener listener = mListenerRef.get();
        if (listener != null) {
            listener.onInputManagerResult(resultCode);
        }
    }
}
