/*
 * Unregisters a HomeKeyEventReceiver from the application context when run as a Runnable.
 */
package com.eldatia.share.utils;

import sg.bigo.common.AppContextHolder;

final class UnregisterReceiverTask implements Runnable {
    private final HomeKeyEventReceiver receiver;

    UnregisterReceiverTask(HomeKeyEventReceiver homeKeyEventReceiver) {
        this.receiver = homeKeyEventReceiver;
    }

    @Override
    public final void run() {
        // Android throws IllegalArgumentException if this receiver is not registered on the
        // application context at that moment.
        AppContextHolder.getContext().unregisterReceiver(receiver);
    }
}
