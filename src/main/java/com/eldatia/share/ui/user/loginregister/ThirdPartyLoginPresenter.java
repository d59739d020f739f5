/*
 * Drives third-party login through a LoginChannel built from the host activity; the auth type
 * lives in that channel, not in this class. Callers set the account type and click source first,
 * then forward entry clicks and activity results. They call onDestroy to cancel a pending login
 * and onLoginTrouble to reset the auth type. A click starts login only for entry type 67, and each
 * such click is followed by several stat reports.
 */
package com.eldatia.share.ui.user.loginregister;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.eldatia.share.account.LoginChannel;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.LoginActionReporter;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import sg.bigo.log.LogDelegate;

public final class ThirdPartyLoginPresenter {
    private int loginType;
    private LoginChannel accountManager;
    /**
     * Defaults to "2" until setLoginSource replaces it. It is both reported and stored as the
     * click source on each login click.
     */
    private String loginSource = "2";
    private boolean autoLogin = false;

    private ThirdPartyLoginPresenter(AppBaseActivity appBaseActivity, byte b) {
        accountManager = new LoginChannel(appBaseActivity);
        loginType = -1;
    }

    ThirdPartyLoginPresenter(AppBaseActivity appBaseActivity) {
        this(appBaseActivity, (byte) 0);
    }

    public final void setAccountType(int type) { accountManager.setAuthType(type); }
    public final void setLoginSource(String source) { loginSource = source; }
    public final int getAccountType() { return accountManager.getAuthType(); }

    @SuppressLint("SwitchIntDef")
    public final void onEntryClick(LoginEntry entry) {
        // With no entry, it logs and returns before any login or report.
        if (entry == null) {
            LogDelegate.info("ThirdPartyLoginPresenter", "entry is null, entry may not init");
            return;
        }
        // Any type other than 67 returns silently, with nothing started and nothing reported.
        if (entry.type != 67) {
            return;
        }
        try {
            // A failure here is printed and swallowed, so the click reports below still run.
            accountManager.startLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BigoLive_Login_ClickFacebook", null);
        LoginActionReporter.reportLoginOrSignup(2, 0);
        LoginStatReporter.getInstance().reportClickSource(loginSource);
        // The source is reported first and then stored on the shared LoginStatReporter instance.
        LoginStatReporter.getInstance().setClickSource(loginSource);
    }

    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        LogDelegate.debug("ThirdPartyLoginPresenter", "onActivityResult: requestCode:" + requestCode + ",resultCode:" + resultCode);
        // The channel's boolean is returned unchanged; this method adds only the debug log.
        return accountManager.onActivityResult(requestCode, resultCode, data);
    }

    public final void onDestroy() {
        // Leaving the screen cancels any pending login.
        accountManager.cancelLogin();
    }

    public final void onLoginTrouble() {
        // A login trouble resets the auth type set through setAccountType.
        accountManager.resetAuthType();
    }
}
