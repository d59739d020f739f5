/*
 * Long-click handler for pictures. A static listener set on PicFragment takes precedence, and
 * otherwise the fragment's save dialog is shown.
 */
package com.eldatia.share.ui.user.profile.picture;

import android.view.View;

final class PicLongClickListener implements View.OnLongClickListener {
    final PicFragment fragment;

    PicLongClickListener(PicFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final boolean onLongClick(View view) {
        if (PicFragment.mLongClickListener != null) {
            PicFragment.mLongClickListener.onLongClick(view);
        } else {
            fragment.showSaveDialog();
        }
        // Returning false reports the long click as not consumed.
        return false;
    }
}
