/*
 * Supplies the editor's comment model to the comment bar's at provider. It reads the model anew on
 * each call, so it returns null once the editor is destroyed.
 */
package com.eldatia.share.ui.detail.comment;

import com.eldatia.share.ui.detail.comment.model.CommentModel;
import com.eldatia.share.ui.views.DetailCommentViewV2;

final class CommentModelProvider implements DetailCommentViewV2.AtProvider {
    final PermanentCometEditor editor;

    CommentModelProvider(PermanentCometEditor cometEditor) {
        editor = cometEditor;
    }

    @Override
    public final CommentModel getAtInfoList() {
        return editor.getCommentModel();
    }
}
