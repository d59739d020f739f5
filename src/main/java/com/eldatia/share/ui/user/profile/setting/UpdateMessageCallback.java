/*
 * Turns update message codes into outcomes for InStatusProfileSettingActivity: -1, 3 and 4 show an
 * error dialog with different text, 2 finishes with result 4, and 0 or 1 either finish the screen
 * or continue with the head photo.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldatia.share.R;

final class UpdateMessageCallback implements Handler.Callback {
    final InStatusProfileSettingActivity activity;

    UpdateMessageCallback(InStatusProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == -1) {
            this.activity.showUpdateErrorDialog(R.string.update_failed_tips);
        } else if (msg.what == 0 || msg.what == 1) {
            // Without album control the screen finishes now, with result 1 and a saved toast for
            // code 1, or result 2 for code 0; otherwise updateUserHeadPhoto gets the code.
            if (this.activity.mAlbumControl == null) {
                this.activity.hideProgress();
                if (msg.what == 1) {
                    this.activity.showToast(R.string.saved, Toast.LENGTH_SHORT);
                }
                this.activity.setResult(msg.what == 1 ? 1 : 2);
                this.activity.finish();
            } else {
                this.activity.updateUserHeadPhoto(msg.what);
            }
        } else if (msg.what == 2) {
            this.activity.hideProgress();
            this.activity.setResult(4);
            this.activity.finish();
        } else if (msg.what == 3) {
            this.activity.showUpdateErrorDialog(R.string.out_of_max_length);
        } else if (msg.what == 4) {
            this.activity.showUpdateErrorDialog(R.string.sensitive_words);
        }
        // Every message, including unknown codes, is reported as handled.
        return true;
    }
}
