/*
 * Main-thread task posted by MainThreadCallback.onResponse; it hands the stored packet to
 * onUIResponse.
 */
package com.eldatia.share.proto.networkclient.http;

import sg.bigo.svcapi.Packet;

final class ResponseRunnable implements Runnable {
    final MainThreadCallback callback;
    final Packet response;

    ResponseRunnable(MainThreadCallback callback, Packet packet) {
        this.callback = callback;
        this.response = packet;
    }

    @Override
    public final void run() {
        this.callback.onUIResponse(this.response);
    }
}
