/*
 * Sends each backspace reported by the input connection wrapper to MentionHelper.handleBackspace
 * and returns its result as shouldIntercept.
 */
package com.eldatia.share.ui.detail.mention;

import com.eldatia.share.ui.views.InterceptInputConnectionWrapper;

final class MentionDeleteKeyListener implements InterceptInputConnectionWrapper.BackspaceListener {

    /**
     * Back-reference to MentionHelper.
     */
    final MentionHelper helper;

    MentionDeleteKeyListener(MentionHelper helper) {
        this.helper = helper;
    }

    @Override
    public final boolean shouldIntercept() {
        return helper.handleBackspace();
    }
}
