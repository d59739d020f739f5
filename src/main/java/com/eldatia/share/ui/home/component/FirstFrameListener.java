/*
 * Callback for the first shown frame; both component hosts implement it as a no-op.
 */
package com.eldatia.share.ui.home.component;

public interface FirstFrameListener {
	void onFirstFrameShow();
}
