/*
 * Source of log upload settings: enabled flag, cookie bytes, base URL, app id and delayed init.
 */
package sg.bigo.framework.log;

import android.content.Context;

public interface LogConfig {
    boolean isEnabled();

    byte[] getCookieBytes();

    String getBaseUrl();

    int getAppId();

    void init(Context application, long initDelay);
}
