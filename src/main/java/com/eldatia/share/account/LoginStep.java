/*
 * Base for a login step bound to an activity. onFinish sets the app running status to 4, queries
 * the config service for the uid, runs the subclass hook onAfterLogin and finally clears the
 * pending-login flag. Because onFinish is final, subclasses supply only onAfterLogin and cannot
 * change this order.
 */
package com.eldatia.share.account;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.utils.prefs.AppStatusPrefs;
import com.eldatia.share.utils.prefs.PrefsHolder;

public abstract class LoginStep implements LoginStepAction {
    protected AppBaseActivity activity;

    public LoginStep(AppBaseActivity aty) {
        this.activity = aty;
    }

    @Override
    public final void onFinish() {
        AppStatusPrefs.setRunningStatus(this.activity, 4);
        try {
            ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        onAfterLogin();
        if (PrefsHolder.appStatusPrefs.loginPending.get()) {
            PrefsHolder.appStatusPrefs.loginPending.set(false);
        }
    }

    abstract void onAfterLogin();
}
