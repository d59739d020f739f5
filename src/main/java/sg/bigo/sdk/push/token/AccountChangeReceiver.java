/*
 * Every broadcast delivered here asks TokenManager to invalidate the token on the server; the
 * intent's action and extras are not checked.
 */
package sg.bigo.sdk.push.token;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AccountChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TokenManager.getInstance().invalidateTokenOnServer();
    }
}
