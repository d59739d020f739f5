/*
 * Runs on the main thread to apply a loaded bitmap to a nearby-video holder. It shows the holder's
 * not-interest overlay, puts the bitmap into its background image, and records that holder's
 * position as the adapter's highlighted item.
 */
package com.eldatia.share.ui.home.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.eldatia.share.R;

final class BitmapSetRunnable implements Runnable {
    final Bitmap bitmap;
    final BitmapLoadCallback owner;

    BitmapSetRunnable(BitmapLoadCallback bitmapLoadCallback, Bitmap bitmap) {
        this.owner = bitmapLoadCallback;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.owner.owner.notInterestView.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) this.owner.owner.notInterestView.findViewById(R.id.bg_not_interest);
        // The image is skipped when the overlay has no such child or the bitmap was recycled
        // before this ran, but the overlay is still shown.
        if (!(imageView == null || this.bitmap == null || this.bitmap.isRecycled())) {
            imageView.setImageBitmap(this.bitmap);
        }
        // The earlier highlight is reset before this holder's position replaces it.
        this.owner.owner.adapter.resetHighlight();
        this.owner.owner.adapter.highlightedPosition = this.owner.owner.position;
    }
}
