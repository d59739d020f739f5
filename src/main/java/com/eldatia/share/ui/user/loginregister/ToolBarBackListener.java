/*
 * Back button handler for LiteToolBar that calls onBackPressed on the toolbar's context.
 */
package com.eldatia.share.ui.user.loginregister;

import android.app.Activity;
import android.view.View;

final class ToolBarBackListener implements View.OnClickListener {
    final LiteToolBar toolBar;

    ToolBarBackListener(LiteToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public final void onClick(View view) {
        // Only an Activity context reacts; a wrapping context is not an Activity, so the click
        // does nothing.
        if (toolBar.getContext() instanceof Activity) {
            ((Activity) toolBar.getContext()).onBackPressed();
        }
    }
}
