/*
 * Shows a retry bar when the link connection stays in state 0. A check is scheduled 5 seconds
 * later when the state is 0 at start, and again whenever onVisibilityChanged reports 0.
 * NoNetworkCheckRunnable then fills noNetworkStub, noNetworkView and retryState. A report of 2
 * cancels any pending check, hides the bar and refetches the tab label config. Clicking the bar
 * starts a reconnect whose failures ConnectFailCallback handles.
 */
package com.eldatia.share.ui.home.component;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.eldatia.share.proto.LinkdManager;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.utils.label.TabConfigUtils;

import sg.bigo.common.ThreadUtils;
import sg.bigo.log.LogDelegate;

/**
 * @see ComponentContainer
 */
public class NoNetworkComponent extends BaseComponent implements View.OnClickListener {
	ViewStub noNetworkStub;
	ViewGroup noNetworkView;
	PropertyHolder<View> retryState = new PropertyHolder<>();
	/**
	 * A single instance, so removeCallbacks cancels exactly the pending check.
	 */
	private Runnable retryRunnable = new NoNetworkCheckRunnable(this);

	public NoNetworkComponent(ComponentActivity activity) {
		super(activity);
	}

	@Override
	public final boolean isSequenceDone() {
		if(LinkdManager.getConnState() == 0) {
			scheduleNetworkCheck();
		}

		return true;
	}

	public final boolean isNoNetworkShown() {
		return retryState != null && retryState.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onClick(View v) {
		LinkdManager.connect(new ConnectFailCallback(this));
	}

	@Override
	public final void onVisibilityChanged(int stat) {
		// The argument is treated as a connection state and logged with the service binding, not
		// as a View visibility.
		LogDelegate.info("lorlator-app", "HomeActivity checkLinkdState stat=" + stat + " isBound="
				+ YYGlobals.isServiceBound());
		if(stat == 2) {
			ThreadUtils.removeCallbacks(retryRunnable);
			retryState.setVisibility(View.GONE);
			TabConfigUtils.fetchLabelTabConfig(false);
		} else if(stat == 0) {
			scheduleNetworkCheck();
		}
	}

	private void scheduleNetworkCheck() {
		// Removing first keeps at most one check pending: reports of 0 at t=0 and t=3 s lead to a
		// single check at t=8 s.
		ThreadUtils.removeCallbacks(retryRunnable);
		ThreadUtils.postDelayed(retryRunnable, 5000L);
	}
}
