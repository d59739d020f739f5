/*
 * Background task queued by DelayInitComponent; each run builds a new ShareAppReporter and reports
 * the installed apps.
 */
package com.eldatia.share.ui.home.component;

import com.eldatia.share.stat.ShareAppReporter;

final class DelayInitRunnable implements Runnable {
	final DelayInitComponent component;

	DelayInitRunnable(DelayInitComponent delayInitComponent) {
		this.component = delayInitComponent;
	}

	@Override
	public final void run() {
		new ShareAppReporter().reportInstalledApps();
	}
}
