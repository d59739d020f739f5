/*
 * Main-thread Runnable from CallbackPoster.postPublishResult that chooses one of two
 * ResultListener calls based on the success flag.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;

final class PublishResultTask implements Runnable {
    final boolean success;
    final ResultListener data;
    final int code;

    PublishResultTask(boolean success,
                      ResultListener data, int code) {
        this.success = success;
        this.data = data;
        this.code = code;
    }

    @Override
    public final void run() {
        try {
            // When success is true the code is ignored and onComplete runs; otherwise
            // onCompleteWithCode receives the code.
            if (this.success) {
                this.data.onComplete();
            } else {
                this.data.onCompleteWithCode(this.code);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
