/*
 * Reports the outcome of saving a picture. A non-null result is taken as the saved path and shown
 * in a success toast, and null shows the failure toast instead.
 */
package com.eldatia.share.ui.user.profile.picture;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.eldatia.share.R;

import sg.bigo.common.ToastUtils;
import sg.bigo.common.callback.ValueCallback2;

final class SaveResultCallback implements ValueCallback2 {
    final PicFragment fragment;
    final Context context;

    SaveResultCallback(PicFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }
    @Override
    public final void accept(Object result) {
        // The result must be a String or null, because any other type throws ClassCastException
        // here.
        String path = (String) result;
        if (path != null) {
            // The saved path is formatted into the success string resource, so the user sees where
            // the picture went.
            ToastUtils.showToastWithDuration(context.getString(R.string.save_picture_succ_tip, path), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToastResId(R.string.save_picture_fail_tip, Toast.LENGTH_SHORT);
        }
        // Hides the progress bar on both success and failure.
        fragment.mProgressBar.setVisibility(View.GONE);
    }
}
