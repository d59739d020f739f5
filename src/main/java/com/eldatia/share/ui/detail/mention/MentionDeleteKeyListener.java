package com.eldatia.share.ui.detail.mention;

import com.eldatia.share.ui.views.InputConnectionWrapper;

/**
 * Hands backspace to MentionHelper; returning true consumes the key.
 */
final class MentionDeleteKeyListener implements InputConnectionWrapper.BackspaceListener {

    /**
     * Back-reference to MentionHelper.
     */
    final MentionHelper helper;

    MentionDeleteKeyListener(MentionHelper helper) {
        this.helper = helper;
    }

    @Override
    public final boolean onDeleteKey() {
        return helper.handleBackspace();
    }
}
