/*
 * Writes a download token into the app status preferences, where SetTokenTask reads it back and
 * applies it to the transfer library.
 */
package com.eldatia.share.filetransfer;

import com.eldatia.share.utils.prefs.PrefsHolder;

final class SaveTokenTask implements Runnable {
    final CallbackDispatcher dispatcher;
    final byte[] token;

    SaveTokenTask(CallbackDispatcher dispatcher, byte[] token) {
        this.dispatcher = dispatcher;
        this.token = token;
    }

    public final void run() {
        PrefsHolder.appStatusPrefs.downloadToken.set(this.token);
    }
}
