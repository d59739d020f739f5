/*
 * Mention change listener that re-enables the @ button while fewer than five mentions exist. It
 * never disables the button here, and it does nothing when the manager or the button is null.
 */
package com.eldatia.share.ui.views;

import com.eldatia.share.ui.detail.mention.MentionHelper;

final class MentionEnableListener implements MentionHelper.AtChangeListener {
    private final DetailCommentViewV2 commentView;

    MentionEnableListener(DetailCommentViewV2 commentView) {
        this.commentView = commentView;
    }

    @Override
   public final void onAtInfosChanged() {
        if (this.commentView.mentionManager != null && this.commentView.mentionManager.getCount() < 5 && this.commentView.atButton != null) {
            this.commentView.atButton.setEnabled(true);
        }
    }
}
