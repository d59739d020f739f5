/*
 * Operation held for the login flow that the invited dialog starts; when the operation is
 * cancelled it opens the daily-task web page from the dialog's context, and deactivation does
 * nothing.
 */
package com.eldatia.share.ui.task.dailytask;

import com.eldatia.share.ui.web.DailyTaskWebPageActivity;
import com.eldatia.share.utils.VisitorOperationCache;

final class DailyTaskCallback extends VisitorOperationCache.VisitorOperation {
    final InvitedDailyTaskDialog owner;

    DailyTaskCallback(InvitedDailyTaskDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel() {
        DailyTaskWebPageActivity.showDailyTaskView(this.owner.getContext());
    }

    @Override
    public final void onDeactivate() {
    }
}
