package com.eldatia.share.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.backend.BackendServer;
import com.eldatia.share.backend.Store;
import com.eldatia.share.ui.home.component.MainTabComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The home's hot list from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class HotFeedJobsTest {
    static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppDriver.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.close();
    }

    @Test
    public void hotListShowsThePostsRefreshesAndLoadsMoreToTheEnd() throws Exception {
        int owner = server.accounts().addAccount(8613800000001L, "secret1").uid;
        for (int i = 0; i < 15; i++) {
            addPost(owner, "post " + i);
        }
        MainActivity main = AppDriver.startApp();
        HotFragment hot = hotFragment(main);
        RecyclerView list = hot.getView().findViewById(R.id.recycler_view);
        AppDriver.waitFor("the first page", () -> hot.mAdapter.getDataCount() == 10);
        assertTrue(texts(list.getChildAt(0)).contains("post 14"));

        // a new post shows at the top after a pull to refresh
        addPost(owner, "new post");
        drag(hot.mRefreshLayout, 100, 700);
        AppDriver.waitFor("the new post on top", () -> texts(list.getChildAt(0)).contains("new post"));
        assertEquals(10, hot.mAdapter.getDataCount());

        // scrolling down loads the rest, then an empty page says there are no more posts
        list.scrollBy(0, 5000);
        AppDriver.waitFor("the second page", () -> hot.mAdapter.getDataCount() == 16);
        list.scrollBy(0, 5000);
        AppDriver.waitFor("the end of the list", () -> "No more posts".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(16, hot.mAdapter.getDataCount());
    }

    static Store.Post addPost(int owner, String text) {
        Store.Post post = server.store().addPost(owner);
        post.text = text;
        post.mediaUrl = server.http().store("v.mp4", new byte[]{1, 2, 3});
        post.coverUrl = server.http().store("c.jpg", new byte[]{4, 5, 6});
        return post;
    }

    static HotFragment hotFragment(MainActivity main) {
        Fragment home = ((MainTabComponent) main.getContainer().findComponent(MainTabComponent.class)).getCurrentFragment();
        for (Fragment child : home.getChildFragmentManager().getFragments()) {
            if (child instanceof HotFragment) {
                return (HotFragment) child;
            }
        }
        throw new AssertionError("no hot list");
    }

    /** A finger pulled down over view. */
    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** The texts shown in v, one a line. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView && v.isShown()) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
