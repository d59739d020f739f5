/*
 * On the save confirmation's positive button, shows a saving progress indicator, saves the album
 * and then starts the base info update.
 */
package com.eldatia.share.ui.user.profile.setting;

import com.eldatia.share.R;
import com.eldatia.share.ui.views.material.dialog.ButtonCallbackAdapter;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class SaveProfileDialogListener extends ButtonCallbackAdapter {
    final InStatusProfileSettingActivity activity;

    SaveProfileDialogListener(InStatusProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositive(MDDialog mdDialog) {
        // The adapter's default positive handling runs before the save steps.
        super.onPositive(mdDialog);
        this.activity.showProgress(R.string.saving);
        this.activity.mAlbumControl.saveAlbum();
        this.activity.updateBaseInfo();
    }
}
