/*
 * Adds empty onVisibilityChanged, onHide and onShow hooks to UiComponent, so subclasses override
 * only the ones they need.
 */
package com.eldatia.share.ui.home.component;

/**
 * @see ComponentContainer
 */
public class BaseComponent extends UiComponent {
	public BaseComponent(ComponentActivity activity) {
		super(activity);
	}

	public void onVisibilityChanged(int visibility) {
	}

	public void onHide() {
	}

	public void onShow() {
	}
}
