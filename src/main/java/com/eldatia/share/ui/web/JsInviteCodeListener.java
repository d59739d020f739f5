/*
 * Forwards invite-code results from DailyTaskManager to a JsBridge, reporting a numeric status
 * and, on success, the code itself.
 */
package com.eldatia.share.ui.web;

import com.eldatia.share.ui.task.DailyTaskManager;

final class JsInviteCodeListener implements DailyTaskManager.InviteCodeListener {

    final JsBridge callback;

    JsInviteCodeListener(JsBridge jsBridge) {
        this.callback = jsBridge;
    }

    @Override
    public final void onSuccess(String code) {
        // Status 0 is sent before the code; a failure sends -1 instead and no code.
        this.callback.inviteCallback(0);
        this.callback.inviteSuccessCallback(code);
    }

    @Override
    public final void onFailure() {
        this.callback.inviteCallback(-1);
    }
}
