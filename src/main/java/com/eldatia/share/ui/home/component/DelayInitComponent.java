/*
 * Startup component that registers the activity with the location proxy, asks for a location
 * update and queues the installed-apps report on a background task through DelayInitRunnable.
 * isSequenceDone does all of this in one call and always returns true.
 */
package com.eldatia.share.ui.home.component;

import com.eldatia.share.proto.collection.location.LocationProxy;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

public final class DelayInitComponent extends BaseComponent {
	private static String name = "UiComponent:DelayInit";

	public DelayInitComponent(ComponentActivity activity) {
		super(activity);
	}

	/**
	 * The method returns the component name.
	 *
	 * @return The name of the component.
	 */
	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final boolean isSequenceDone() {
		LocationProxy.INSTANCE.registerApp(activity);
		LocationProxy.INSTANCE.updateLocation();
		LogDelegate.info("UiAppLogger", "DelayInitComponent");
		TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new DelayInitRunnable(this));
		return true;
	}
}
