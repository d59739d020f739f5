/*
 * Dialog listener that dismisses the dialog on the positive button and does nothing on the
 * negative button.
 */
package com.eldatia.share.ui.detail.comment.view;

import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class DismissListener implements MDDialog.MDDialogListener {
	final DetailCommentPanel owner;

	DismissListener(DetailCommentPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onNegative(MDDialog dialog) {
	}

	@Override
	public final void onPositive(MDDialog dialog) {
		dialog.dismiss();
	}
}
