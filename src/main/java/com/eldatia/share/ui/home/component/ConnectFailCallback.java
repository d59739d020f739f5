/*
 * Connect callback used by NoNetworkComponent's retry click. Success does nothing. A failure is
 * logged and, unless the component is finishing, shown as an alert with the message for the reason
 * code. For the codes listed in the switch, the alert also gets a LogoutDialogCallback, so
 * confirming it logs the user out.
 */
package com.eldatia.share.ui.home.component;

import android.os.IBinder;

import com.eldatia.share.R;
import com.eldatia.share.proto.adapter.LoginResultListener;
import com.eldatia.share.utils.ErrorMessageUtils;

import sg.bigo.log.LogDelegate;

final class ConnectFailCallback implements LoginResultListener {
	final NoNetworkComponent component;

	ConnectFailCallback(NoNetworkComponent component) {
		this.component = component;
	}

	@Override
	public final void onLoginSuccess() {
	}

	@Override
	public final void onLoginFailed(int reason, String message) {
		LogDelegate.error("NoNetworkComponent", "connect fail,reason:" + reason);
		if(!component.isFinishing()) {
			switch(reason) {
				case 17:
				case 21:
				case 23:
				case 24:
				case 25:
				case 28:
					component.activity.showCommonAlert(R.string.info,
							ErrorMessageUtils.getErrorMessage(component.activity, reason), new LogoutDialogCallback(this));
					break;
				default:
					component.activity.showCommonAlert(R.string.info,
							ErrorMessageUtils.getErrorMessage(component.activity, reason), null);
			}
		}
	}

	@Override
	public final IBinder asBinder() {
		return null;
	}
}
