/*
 * Daily task config callback that calls DailyTaskComponent.checkInvite on completion, unless the
 * activity is finished or finishing.
 */
package com.eldatia.share.ui.home.component;

import com.eldatia.share.ui.task.DailyTaskConfig;

final class TaskFinishCallback implements DailyTaskConfig.ConfigCallback {
	final DailyTaskComponent component;

	TaskFinishCallback(DailyTaskComponent component) {
		this.component = component;
	}

	@Override
	public final void onComplete() {
		if(!component.activity.isFinishedOrFinishing()) {
			component.checkInvite();
		}
	}
}
