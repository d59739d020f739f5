/*
 * Worker-thread task that registers the post receiver, the home-key listener and the subclass
 * receivers, in that order, unless the activity is already finishing.
 */
package com.eldatia.share.ui.detail.view.base;

final class RegisterReceiversTask implements Runnable {
    final BaseDetailActivity activity;

    RegisterReceiversTask(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishedOrFinishing()) {
            activity.registerPostReceiverSafely();
            activity.registerHomeKeyListener();
            activity.registerOtherReceiver();
        }
    }
}
