package com.eldatia.share.ui.detail.view.pictures;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.eldatia.share.R;
import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.application.WithBackend;
import com.eldatia.share.backend.Store;
import com.eldatia.share.viewer.widget.ScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

/** A picture post of the hot list, opened from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class PictureDetailJobsTest extends WithBackend {
    @Test
    public void tappingAPictureOpensItsDetailWithThePictureLoaded() throws Exception {
        Bitmap red = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        Store.Post post = server.store().addPost(server.accounts().addAccount(8613800000003L, "secret3").uid);
        post.type = 1;
        post.text = "sunset";
        post.mediaUrl = server.http().store("sunset.png", png.toByteArray());
        post.coverUrl = post.mediaUrl;
        post.width = 6;
        post.height = 4;

        PictureDetailActivity detail = AppDriver.openFirstPost(AppDriver.startApp(), PictureDetailActivity.class);

        ScaleImageView picture = detail.findViewById(R.id.iv_video_thumb);
        AppDriver.waitFor("the picture", () -> {
            Drawable shown = picture.getImageView().getDrawable();
            return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() != null;
        });
        Bitmap shown = ((BitmapDrawable) picture.getImageView().getDrawable()).getBitmap();
        assertEquals(6, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(2, 2));
    }
}
