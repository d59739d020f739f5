/*
 * Finishes the toolbar's context when a back click arrives and that context is an Activity; any
 * other context makes the click do nothing.
 */
package com.eldatia.share.ui.views;

import android.app.Activity;
import android.view.View;

/**
 * toolbar返回键监听 简易版
 */

final class ToolbarBackClickListener implements View.OnClickListener {
    final SimpleToolbar toolbar;

    ToolbarBackClickListener(SimpleToolbar simpleToolbar) {
        this.toolbar = simpleToolbar;
    }

    public final void onClick(View view) {
        if (this.toolbar.context instanceof Activity) {
            ((Activity) this.toolbar.context).finish();
        }
    }
}
