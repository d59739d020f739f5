/*
 * Mention trigger listener that asks the comment view to check its mention limit each time an @
 * trigger fires.
 */
package com.eldatia.share.ui.views;

import com.eldatia.share.ui.detail.mention.MentionHelper;

final class MentionCloseListener implements MentionHelper.AtTriggerListener {
    private final DetailCommentViewV2 commentView;

    MentionCloseListener(DetailCommentViewV2 commentView) {
       this.commentView = commentView;
    }

    @Override
   public final void onAtTriggered() {
        commentView.checkAtLimit();
    }
}
