/*
 * Sends a tap on the picture to the view holder, which hides the overlay and exits the image
 * viewer.
 */
package com.eldatia.share.ui.detail.view.pictures.info;

import android.view.View;

final class PictureClickListener implements View.OnClickListener {
    private final PictureInfoViewHolder owner;

    PictureClickListener(PictureInfoViewHolder pictureInfoViewHolder) {
        owner = pictureInfoViewHolder;
    }

    @Override
    public void onClick(View view) {
        owner.onPictureClicked();
    }
}
