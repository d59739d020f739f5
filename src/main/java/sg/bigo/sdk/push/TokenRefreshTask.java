/*
 * Runnable that PushSdk.registerCallback posts to a background handler; it asks TokenManager to
 * upload the push token.
 */
package sg.bigo.sdk.push;

import sg.bigo.sdk.push.token.TokenManager;

final class TokenRefreshTask implements Runnable {
    final PushSdk owner;

    TokenRefreshTask(PushSdk pushSdk) {
        this.owner = pushSdk;
    }

    @Override
    public final void run() {
        TokenManager.getInstance().uploadTokenToServer();
    }
}
