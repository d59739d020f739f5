/*
 * Delivers results on the main thread by posting FailRunnable or ResponseRunnable to one shared
 * main-looper Handler. onResponse is final, and timeouts reach onFail through RequestCallback, so
 * they are posted too.
 */
package com.eldatia.share.proto.networkclient.http;

import android.os.Handler;
import android.os.Looper;

import sg.bigo.svcapi.Packet;

public abstract class MainThreadCallback<T extends Packet> extends RequestCallback<T> {
    private static Handler sUIHandler = new Handler(Looper.getMainLooper());

    public abstract void onUIFail(Throwable th, int i);

    public abstract void onUIResponse(T t);

    @Override
    public void onFail(Throwable e, int errorCode) {
        sUIHandler.post(new FailRunnable(this, e, errorCode));
    }

    @Override
    public final void onResponse(T packet) {
        sUIHandler.post(new ResponseRunnable(this, packet));
    }
}
