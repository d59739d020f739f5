package com.eldatia.share.application.unit;

import com.eldatia.share.application.AppInfo;
import com.eldatia.share.utils.prefs.PrefsHolder;
import com.eldatia.share.utils.storage.UserSession;

/**
 * Opens the preference stores and restores the stored login state (uid, login state, visitor) in
 * every process.
 */
public final class LoginUnit extends AppUnit {

    public LoginUnit(AppInfo info) {
        super(info);
    }

    @Override
    public final String getName() {
        return "AppUnit:LoginUnit";
    }

    @Override
    public final int getOrder() {
        // Order 7. NetworkUnit waits for the restored login state through getDependencies.
        return 7;
    }

    @Override
    public final void onPreInit() {
        // This runs from attachBaseContext in the UI process only. Other processes skip it.
        PrefsHolder.markInitialized();
    }

    @Override
    public final void onCreate() {
        UserSession.init(app.application);
    }
}
