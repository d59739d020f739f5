/*
 * Toast task that MainTabComponent posts 300 ms after a first back press; it shows the
 * press-again-to-exit tip only if the component is not finishing by then.
 */
package com.eldatia.share.ui.home.component;

import android.widget.Toast;

import com.eldatia.share.R;

import sg.bigo.common.ToastUtils;

final class ExitTipRunnable implements Runnable {
	final MainTabComponent component;

	ExitTipRunnable(MainTabComponent component) {
		this.component = component;
	}

	@Override
	public final void run() {
		if(!this.component.isFinishing()) {
			ToastUtils.showToastResId(R.string.str_click_again_to_exit_tip, Toast.LENGTH_SHORT);
		}
	}
}
