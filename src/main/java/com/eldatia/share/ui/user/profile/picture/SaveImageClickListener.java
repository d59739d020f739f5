/*
 * List callback for the save dialog. Only the first item, index 0, triggers saveImageToAlbum and
 * dismisses the dialog, and other selections leave the dialog open.
 */
package com.eldatia.share.ui.user.profile.picture;

import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class SaveImageClickListener implements MDDialog.ListCallback {
    final PicFragment fragment;

    SaveImageClickListener(PicFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onSelection(MDDialog dialog, int which) {
        if (which == 0) {
            fragment.saveImageToAlbum();
            dialog.dismissAllowingStateLoss();
        }
    }
}
