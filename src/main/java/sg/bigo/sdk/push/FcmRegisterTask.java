/*
 * Runnable that PushSdk.start posts to a background handler; it asks FcmPush to fetch the
 * advertising id using the stored application context.
 */
package sg.bigo.sdk.push;

import sg.bigo.sdk.push.fcm.FcmPush;

final class FcmRegisterTask implements Runnable {
    final PushSdk owner;

    FcmRegisterTask(PushSdk pushSdk) {
        this.owner = pushSdk;
    }

    @Override
    public final void run() {
        FcmPush.fetchAdvertisingId(PushUtil.getContext());
    }
}
