/*
 * Positive action of the alert that ConnectFailCallback raises for certain failure codes: it logs
 * the user out and sends them to the login screen. The negative action does nothing.
 */
package com.eldatia.share.ui.home.component;

import com.eldatia.share.deeplink.DeepLinkUtil;
import com.eldatia.share.proto.ShareServiceHelper;
import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.prefs.AppStatusPrefs;
import com.eldatia.share.utils.prefs.LoginThirdPrefs;

final class LogoutDialogCallback implements MDDialog.MDDialogListener {
	final ConnectFailCallback connectFailCallback;

	LogoutDialogCallback(ConnectFailCallback connectFailCallback) {
		this.connectFailCallback = connectFailCallback;
	}

	@Override
	public final void onPositive(MDDialog dialog) {
		// These two calls run before logout and clearing, while the login data is still present.
		LoginUtils.cacheUserProfile();
		DeepLinkUtil.takeCachedDeepLink();
		// Running status is set first, before the service logs out and the data is cleared.
		AppStatusPrefs.setRunningStatus(connectFailCallback.component.activity, 3);

		ShareServiceHelper.logout();

		// Mode 0 is Context.MODE_PRIVATE; apply() writes the cleared file asynchronously.
		connectFailCallback.component.activity.getSharedPreferences("pref_LogoutClearSharedPreference", 0)
				.edit().clear().apply();

		LoginThirdPrefs.clearLoginInfo(connectFailCallback.component.activity);
		LoginUtils.clearLoginData();

		// The login activity starts last, once the service logout and all the clears above have
		// run.
		LoginUtils.startLoginActivity(connectFailCallback.component.activity, 801);
	}

	@Override
	public final void onNegative(MDDialog dialog) {
	}
}
