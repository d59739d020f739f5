package com.eldatia.share.ui.detail.view.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.ui.detail.view.base.bean.DetailOpenBean;
import com.eldatia.share.ui.detail.view.videos.utils.VideoDetailLauncher;
import com.eldatia.share.ui.views.VerticalViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class VideoDetailActivityTest {

    @BeforeClass
    public static void pointTheAppAtTheLoopback() {
        // ServerConfig's settings; nothing listens there, the page opens without its server.
        System.setProperty("eldatia.server.host", "127.0.0.1");
        System.setProperty("eldatia.server.port", "1");
        System.setProperty("eldatia.http.base", "http://127.0.0.1:1");
    }

    @Test
    public void opensFromADetailOpenBean() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        VideoSimpleItem item = new VideoSimpleItem();
        item.post_id = 4242L;
        item.poster_uid = 77;
        item.name = "poster";
        item.video_url = "http://127.0.0.1/v/4242.mp4";
        item.cover_url = "http://127.0.0.1/c/4242.jpg";
        DetailOpenBean.Builder builder = new DetailOpenBean.Builder();
        builder.context = app;
        builder.videoSimpleItem = item;
        VideoDetailLauncher.showVideoDetail(builder.build());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VideoDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4242L, started.getLongExtra(VideoDetailActivity.KEY_INIT_POST_ID, 0));

        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // The pager holds the one post of the source the launcher made, shown on its page.
        VerticalViewPager pager = activity.findViewById(R.id.detail_slide);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(4242L, activity.getPostId());
        assertEquals(77, activity.getPosterUid());
        TextView name = pager.findViewById(R.id.tx_userName);
        assertEquals("poster", name.getText().toString());
    }
}
