/*
 * Handles the confirmation dialog for a comment row. The negative button only closes the dialog;
 * the positive button closes it and then asks the row's outer holder to delete that row's comment.
 */
package com.eldatia.share.ui.detail.comment;

import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class ConfirmDialogListener implements MDDialog.MDDialogListener {
        final CommentItemHolder.ViewHolder owner;

        ConfirmDialogListener(CommentItemHolder.ViewHolder holder) {
            owner = holder;
        }

        @Override
        public final void onNegative(MDDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public final void onPositive(MDDialog dialog) {
            dialog.dismiss();
            owner.outer.deleteComment(owner.commentId);
        }
    }
