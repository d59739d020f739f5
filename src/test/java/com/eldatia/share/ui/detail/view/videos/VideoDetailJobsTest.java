package com.eldatia.share.ui.detail.view.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.application.WithBackend;
import com.eldatia.share.backend.Store;
import com.eldatia.share.sdkvideoplayer.PlayerController;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.user.loginregister.LoginActivity;
import com.eldatia.share.ui.views.material.refresh.MaterialRefreshLayout;
import com.eldatia.share.ui.views.material.refresh.MaterialRefreshLayoutTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A video of the hot list watched, liked and its author followed, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class VideoDetailJobsTest extends WithBackend {
    @Test
    public void videoPlaysAndIsLikedAndItsAuthorFollowedAfterLogin() throws Exception {
        int viewer = server.accounts().addAccount(919812340001L, "secret21").uid;
        int author = server.accounts().addAccount(919812340002L, "secret22").uid;
        server.store().userInfo(author).put("nick_name", "Asha");
        // an earlier post the viewer liked on another device
        Store.Post earlier = addPost(author, "a walk in the sun");
        // The like is stored before the app starts, so this app learns of it only after the login
        // further down.
        server.store().like(viewer, earlier);
        // Added after the earlier post, so the newest-first hot list puts it at the top, where
        // openFirstPost opens it, and the earlier post at position 1.
        Store.Post post = addPost(author, "a walk in the rain");

        MainActivity main = AppDriver.startApp();
        VideoDetailActivity detail = AppDriver.openFirstPost(main, VideoDetailActivity.class);
        AppDriver.waitFor("the video playing", () -> PlayerController.getInstance().getCurrentPosition() > 0);
        // The play count is read from the store's own post, so this shows the play was reported
        // exactly once.
        AppDriver.waitFor("the play counted", () -> post.plays == 1);
        assertEquals("Asha", ((TextView) detail.findViewById(R.id.tx_userName)).getText().toString());
        assertEquals("a walk in the rain", ((TextView) detail.findViewById(R.id.tx_desc_topic)).getText().toString());

        // a visitor's like opens the login guide; logged in there, the like goes through
        detail.findViewById(R.id.iv_like).performClick();
        AppDriver.loginWithPassword(AppDriver.started(LoginActivity.class), 919812340001L, "secret21");
        TextView likes = detail.findViewById(R.id.tv_like);
        // Both the store and the label must show the like. The label only needs to have left "0",
        // since its exact count is not relied on.
        AppDriver.waitFor("the like", () -> post.likers.contains(viewer) && !"0".equals(likes.getText().toString()));
        // (under Robolectric a broadcast's Parcelable reaches every receiver as one object, and the
        // profile's liked list counts the like on it too, so the count is not checked as a number)
        int liked = Integer.parseInt(likes.getText().toString());

        Thread.sleep(1000); // one like or unlike a second
        detail.findViewById(R.id.iv_like).performClick();
        // Whatever number the like showed, the unlike must show one less: a label of 2 after the
        // like must read 1.
        AppDriver.waitFor("the unlike", () -> post.likers.isEmpty() && String.valueOf(liked - 1).equals(likes.getText().toString()));

        // the like made on the other device is known since the login: in the refreshed hot list,
        // a tap on the earlier post's like takes it back
        MaterialRefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        // The same pull as in HotFeedJobsTest, which starts a refresh of the hot list.
        MaterialRefreshLayoutTest.drag(refresh, 100, 700);
        AppDriver.waitFor("the hot list refreshed", () -> !refresh.isRefreshing());
        RecyclerView list = main.findViewById(R.id.recycler_view);
        list.scrollToPosition(1);
        // Lets the list lay out the row it scrolled to. findViewHolderForAdapterPosition returns
        // null for a row that is not bound yet.
        AppDriver.step();
        View sun = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(AppDriver.texts(sun).contains("a walk in the sun"));
        sun.findViewById(R.id.iv_like).performClick();
        AppDriver.waitFor("the earlier like taken back", () -> earlier.likers.isEmpty());

        // The detail screen opened at the start is still held, so the follow is made from it after
        // the hot list work.
        detail.findViewById(R.id.bt_follow).performClick();
        AppDriver.waitFor("the follow", () -> server.store().follows(viewer).contains(author));
    }
}
