/*
 * Runs once after the tab strip's first layout. If the first tab plus the strip's side padding is
 * wider than the strip, it shrinks the tab padding to 10 dp and uses the default text size.
 */
package com.eldatia.share.ui.home.component;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.eldatia.share.ui.views.PagerSlidingTabStrip;

import sg.bigo.common.DisplayUtils;

final class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MainTabComponent component;

	TabStripLayoutListener(MainTabComponent component) {
		this.component = component;
	}

	@Override
	public final void onGlobalLayout() {
		// Removing itself first makes this a one-time check; below API 16 the older method name is
		// needed.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			component.tabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			component.tabStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}

		PagerSlidingTabStrip tabStrip = component.tabStrip;
		boolean needAlign = false;
		View tabView = tabStrip.getChildAt(0);
		if(tabView != null) {
			int tabWidth = tabView.getWidth();
			int width = tabStrip.getWidth();
			int paddingLeft = tabStrip.getPaddingLeft();
			int paddingRight = tabStrip.getPaddingRight();
			// Example: strip 360 px, first tab 340 px, padding 16 px each side: 360 < 372, so the
			// tabs shrink. With no child, the strip is left as is.
			needAlign = width < tabWidth + paddingLeft + paddingRight;
		}

		if(needAlign) {
			component.tabStrip.setTabPaddingLeftRight(DisplayUtils.dpToPx(10.0F));
			component.tabStrip.setTextSize(DisplayUtils.getDefaultTextSizePx());
		}
	}
}
