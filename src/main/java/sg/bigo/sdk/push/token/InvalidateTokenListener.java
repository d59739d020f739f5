/*
 * Handles the reply to a token-invalidation request. A 200 code blanks every stored upload record,
 * so the next needsUpload check sees no uploaded token and asks for a new upload. Other codes and
 * errors are only logged.
 */
package sg.bigo.sdk.push.token;

import sg.bigo.log.Logger;
import sg.bigo.sdk.push.IIntCallback;

final class InvalidateTokenListener extends IIntCallback.Stub {
    final TokenManager tokenManager;

    InvalidateTokenListener(TokenManager tokenManager) {
        this.tokenManager = tokenManager;
    }

    @Override
    public final void onIntReceived(int code) {
        if (code == 200) {
            Logger.info("bigo-push", "invalid token to server success");
            UploadRecord.resetUploadRecords();
        }
    }

    @Override
    public final void onIntUpdated(int code) {
        Logger.error("bigo-push", "invalidTokenToServer onError:" + code);
    }
}
