/*
 * Reports the first scaling of a photo as action 21 and sets the fragment's flag. Later scales in
 * the same fragment report nothing.
 */
package com.eldatia.share.ui.user.profile.picture;

import com.eldatia.share.ui.user.profile.picture.library.PhotoView;

final class PhotoScaleListener implements PhotoView.OnImageScaleListener {
    final PicFragment fragment;

    PhotoScaleListener(PicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPhotoScaled() {
        if (!this.fragment.mScaleReported) {
            this.fragment.mScaleReported = true;
            this.fragment.reportEvent((byte)21);
        }

    }
}
