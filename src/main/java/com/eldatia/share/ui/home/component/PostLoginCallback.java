/*
 * Visitor operation that MainTabComponent registers before sending a visitor from tab 1 to login;
 * onDeactivate moves the pager to tab 1.
 */
package com.eldatia.share.ui.home.component;

import com.eldatia.share.utils.VisitorOperationCache;

final class PostLoginCallback extends VisitorOperationCache.VisitorOperation {
	final MainTabComponent component;

	PostLoginCallback(MainTabComponent component) {
		this.component = component;
	}

	@Override
	public final void onDeactivate() {
		component.viewPager.setCurrentItem(1);
	}
}
