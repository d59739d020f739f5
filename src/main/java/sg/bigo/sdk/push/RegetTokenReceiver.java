/*
 * Any received broadcast makes PushRegister schedule a token retry; the intent's contents are
 * ignored.
 */
package sg.bigo.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RegetTokenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushRegister.getInstance().scheduleRetry();
    }
}
