/*
 * Delivers the bound token to the owner's listener through onTokenReady when run on the owner's
 * main-thread handler, and does nothing if no listener is set.
 */
package com.eldatia.share.account;

final class MessageCallbackRunnable implements Runnable {
    final AccountInfoUpdater owner;
    final String message;

    MessageCallbackRunnable(AccountInfoUpdater owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onTokenReady(message);
        }
    }
}
