/*
 * Gives the comment bar the editor's current comment controller. It reads the controller on each
 * call, so the bar gets null once the editor is destroyed.
 */
package com.eldatia.share.ui.detail.comment;

import com.eldatia.share.ui.detail.utils.PlaybackController;
import com.eldatia.share.ui.views.DetailCommentViewV2;

final class VideoInfoProvider implements DetailCommentViewV2.VideoProvider {
    final PermanentCometEditor editor;

    VideoInfoProvider(PermanentCometEditor cometEditor) {
        editor = cometEditor;
    }

    @Override
    public final PlaybackController getCommentSender() {
        return editor.getCommentInfo();
    }
}
