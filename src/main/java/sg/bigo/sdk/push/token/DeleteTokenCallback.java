/*
 * Handles the reply to a device-token delete request. A 200 code clears the stored delete uid by
 * saving 0; any other code leaves it unchanged. Errors are only logged.
 */
package sg.bigo.sdk.push.token;

import sg.bigo.log.Logger;
import sg.bigo.sdk.push.IIntCallback;

final class DeleteTokenCallback extends IIntCallback.Stub {
    final TokenManager tokenManager;

    DeleteTokenCallback(TokenManager tokenManager) {
        this.tokenManager = tokenManager;
    }

    @Override
    public final void onIntReceived(int code) {
        Logger.info("bigo-push", "recv delete device token res resCode=" + code);
        if (code == 200) {
            TokenPrefs.saveDeleteUid(0);
        }
    }

    @Override
    public final void onIntUpdated(int code) {
        Logger.error("bigo-push", "checkDeleteVisitorToken onError:" + code);
    }
}
