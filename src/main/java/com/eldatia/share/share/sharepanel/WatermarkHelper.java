/*
 * Types shared by the image watermark flow. WatermarkCallback receives the drawn bitmap or a
 * failure. WatermarkViews holds the four views of the inflated watermark layout, which
 * ImageShareHelper fills with text and CoverLoadListener fills with images.
 */
package com.eldatia.share.share.sharepanel;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.ui.widget.RoundImageView;

public final class WatermarkHelper {

    public interface WatermarkCallback {
        void onFailure();

        void onSuccess(Bitmap bitmap);
    }

    static final class WatermarkViews {
        RoundImageView avatarView;
        ImageView coverView;
        TextView descView;
        TextView nameView;

        WatermarkViews(View view) {
            this.avatarView = (RoundImageView) view.findViewById(R.id.avatar);
            this.coverView = (ImageView) view.findViewById(R.id.cover);
            this.nameView = (TextView) view.findViewById(R.id.user_name);
            this.descView = (TextView) view.findViewById(R.id.desc);
        }
    }
}
