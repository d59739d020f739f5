package com.eldatia.share.ui.detail.view.pictures;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.application.WithBackend;
import com.eldatia.share.backend.Store;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.viewer.widget.ScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

/** A picture post of the hot list, opened from the app's start, liked and its poster followed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class PictureDetailJobsTest extends WithBackend {
    @Test
    public void tappingAPictureOpensItsDetailWithThePictureLoadedAndItIsLikedAndItsPosterFollowed() throws Exception {
        // A 6x4 red PNG: its size and colour tell the served picture apart from any placeholder.
        Bitmap red = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        int poster = server.accounts().addAccount(8613800000003L, "secret3").uid;
        int viewer = server.accounts().addAccount(919812340011L, "secret4").uid;
        Store.Post post = server.store().addPost(poster);
        post.type = 1;
        post.text = "sunset";
        post.mediaUrl = server.http().store("sunset.png", png.toByteArray());
        post.coverUrl = post.mediaUrl;
        // Width and height match the bitmap.
        post.width = 6;
        post.height = 4;

        MainActivity main = AppDriver.startApp();
        AppDriver.loginWithPassword(main, 919812340011L, "secret4");
        PictureDetailActivity detail = AppDriver.openFirstPost(main, PictureDetailActivity.class);

        ScaleImageView picture = detail.findViewById(R.id.iv_video_thumb);
        AppDriver.waitFor("the picture", () -> {
            Drawable shown = picture.getImageView().getDrawable();
            return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() != null;
        });
        Bitmap shown = ((BitmapDrawable) picture.getImageView().getDrawable()).getBitmap();
        // Width 6 shows the picture is not scaled.
        assertEquals(6, shown.getWidth());
        // PNG is lossless, so pixel (2, 2), inside the 6x4 area, stays exactly red.
        assertEquals(Color.RED, shown.getPixel(2, 2));

        // the info layer's like and follow buttons like the picture and follow its poster
        TextView likes = detail.findViewById(R.id.tv_like);
        detail.findViewById(R.id.iv_like).performClick();
        // (the feed's item reaches the detail as one object under Robolectric, and the feed counts
        // the like on it too, so the count is not checked as a number)
        AppDriver.waitFor("the like", () -> post.likers.contains(viewer) && !"0".equals(likes.getText().toString()));
        detail.findViewById(R.id.bt_follow).performClick();
        // The follow is checked on the server, not on the screen.
        AppDriver.waitFor("the follow", () -> server.store().follows(viewer).contains(poster));
    }
}
