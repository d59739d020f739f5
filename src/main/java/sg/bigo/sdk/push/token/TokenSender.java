/*
 * Callback-based contract for sending a uid's token of a given type to the server, and for
 * deleting a uid's token.
 */
package sg.bigo.sdk.push.token;

import android.support.annotation.NonNull;

import sg.bigo.sdk.push.Callback;

public interface TokenSender {
    void sendToken(int uid, @NonNull String token, int tokenType, Callback<Integer> callback);

    void deleteToken(int uid, Callback<Integer> callback);
}
