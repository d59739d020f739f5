/*
 * Carries an error code to the owner's listener when run on the owner's main-thread handler, and
 * drops it if there is no listener.
 */
package com.eldatia.share.account;

final class CodeCallbackRunnable implements Runnable {
    final AccountInfoUpdater owner;
    final int code;

    CodeCallbackRunnable(AccountInfoUpdater owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onError(code);
        }
    }
}
