/*
 * Failure path of shareApkAsync: it receives a Throwable from the scheduler's error path, logs it,
 * then calls the listener's onFailure.
 */
package com.eldatia.share.share.apk;

import com.eldatia.share.ui.task.DailyTaskManager.InviteCodeListener;

import sg.bigo.common.callback.ValueCallback2;
import sg.bigo.log.Logger;

final class ApkShareErrorCallback implements ValueCallback2{

    private final InviteCodeListener listener;

    @Override
    public final void accept(Object arg) {
        Throwable err = (Throwable) arg;
        Logger.errorWithThrowable("ApkShare", "shareApkToWhatsApp error!", err);
        listener.onFailure();
    }

    ApkShareErrorCallback(InviteCodeListener listener) {
        this.listener = listener;
    }
}
