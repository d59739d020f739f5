/*
 * Delayed check posted by NoNetworkComponent. If the connection state is still 0 when it runs, it
 * shows the no-network bar. The first time, it inflates the bar from the no_network stub inside
 * MainTabComponent's view, binds the component's retryState to its fl_no_network child and sends
 * clicks on it to the component.
 */
package com.eldatia.share.ui.home.component;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.eldatia.share.R;
import com.eldatia.share.proto.LinkdManager;

import sg.bigo.log.LogDelegate;

final class NoNetworkCheckRunnable implements Runnable {
	final NoNetworkComponent component;

	NoNetworkCheckRunnable(NoNetworkComponent component) {
		this.component = component;
	}

	@Override
	public final void run() {
		if(LinkdManager.getConnState() == 0) {
			if(component.noNetworkView == null) {
				MainTabComponent mainTab = component.findComponent(MainTabComponent.class);
				// Without the main tab there is no view to hold the bar, so this run only logs.
				if(mainTab == null) {
					LogDelegate.error("NoNetworkComponent", "MainTab not init");
					return;
				}

				// The stub is kept on the component; once inflated, it replaces itself, so later
				// runs reuse noNetworkView instead.
				if(component.noNetworkStub == null) {
					component.noNetworkStub = (ViewStub)mainTab.findView(R.id.no_network);
				}

				if(component.noNetworkStub == null) {
					LogDelegate.error("NoNetworkComponent", "stub not found");
					return;
				}

				component.noNetworkView = (ViewGroup)component.noNetworkStub.inflate();
				View view = component.noNetworkView.findViewById(R.id.fl_no_network);
				component.retryState.bindView(view);
				view.setOnClickListener(component);
			}

			// Runs on every check that sees state 0, so a hidden bar is shown again.
			component.retryState.setVisibility(View.VISIBLE);
		}
	}
}
