/*
 * Runnable that puts a saved mention list back into the comment view's mention manager and
 * refreshes the spans so the mentions are marked in the text again. It does nothing when the list
 * or the manager is null.
 */
package com.eldatia.share.ui.views;

import com.eldatia.share.proto.model.AtInfo;

import java.util.ArrayList;

import sg.bigo.log.LogDelegate;

/**
 * restore for who is @ list
 */
final class RestoreStateRunnable implements Runnable {

    final DetailCommentViewV2 commentView;
    final ArrayList<AtInfo> infoList;

    RestoreStateRunnable(DetailCommentViewV2 commentView, ArrayList<AtInfo> infoList) {
        this.commentView = commentView;
        this.infoList = infoList;
    }

    @Override
    public final void run() {
        if (this.infoList != null && this.commentView.mentionManager != null) {
            LogDelegate.warn(DetailCommentViewV2.TAG, "onRestoreInstanceState infoArrayList == " + this.infoList);
            // The infos are set before refreshSpans so that the refresh works on the restored
            // list.
            this.commentView.mentionManager.setAtInfos(this.infoList);
            this.commentView.mentionManager.refreshSpans();
        }
    }
}
