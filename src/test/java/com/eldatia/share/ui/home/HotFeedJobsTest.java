package com.eldatia.share.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.application.WithBackend;
import com.eldatia.share.backend.Store;
import com.eldatia.share.ui.home.component.MainTabComponent;
import com.eldatia.share.ui.user.loginregister.LoginActivity;
import com.eldatia.share.ui.views.material.refresh.MaterialRefreshLayoutTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The home's hot list from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class HotFeedJobsTest extends WithBackend {
    @Test
    public void hotListRefreshesAndLoadsMoreToTheEndAndALabelTabShowsItsPosts() throws Exception {
        int owner = server.accounts().addAccount(8613800000001L, "secret1").uid;
        // tab_label_en holds a JSON array of label tabs; id 7 is the label both jokes carry.
        server.store().config.put("tab_label_en", "[{\"id\":\"7\",\"name\":\"Comedy\",\"alias\":\"Comedy\"}]");
        Store.Post joke1 = addPost(owner, "joke 1");
        joke1.label = "7";
        Store.Post joke2 = addPost(owner, "joke 2");
        joke2.label = "7";
        // That makes 17 posts in all: two jokes plus 15 numbered ones, with post 14 added last.
        for (int i = 0; i < 15; i++) {
            addPost(owner, "post " + i);
        }
        MainActivity main = AppDriver.startApp();
        HotFragment hot = (HotFragment) fragment(main, HotFragment.class);
        RecyclerView list = hot.getView().findViewById(R.id.recycler_view);
        AppDriver.waitFor("the first page", () -> hot.mAdapter.getDataCount() == 10);
        // Row 0 shows post 14, the last one added, so the list runs newest first.
        assertTrue(AppDriver.texts(list.getChildAt(0)).contains("post 14"));

        // a new post shows at the top after a pull to refresh
        addPost(owner, "new post");
        MaterialRefreshLayoutTest.drag(hot.mRefreshLayout, 100, 700);
        AppDriver.waitFor("the new post on top", () -> AppDriver.texts(list.getChildAt(0)).contains("new post"));
        // The refresh replaces the page rather than adding to it: the store now holds 18 posts,
        // yet the count stays at 10.
        assertEquals(10, hot.mAdapter.getDataCount());

        // scrolling down loads the rest, then an empty page says there are no more posts
        list.scrollBy(0, 5000);
        // 18 = the 10 already shown plus the 8 remaining posts of the 18 in the store.
        AppDriver.waitFor("the second page", () -> hot.mAdapter.getDataCount() == 18);
        list.scrollBy(0, 5000);
        // The second scroll fetches an empty page, which shows the label_not_more_posts toast and
        // leaves the count at 18.
        AppDriver.waitFor("the end of the list", () -> main.getString(R.string.label_not_more_posts).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(18, hot.mAdapter.getDataCount());

        // the config's label tab shows the posts of its label
        View labels = main.findViewById(R.id.tab_strip);
        AppDriver.waitFor("the label tab", () -> AppDriver.find(labels, "Comedy") != null);
        ((View) AppDriver.find(labels, "Comedy").getParent()).performClick();
        LabelFragment comedy = (LabelFragment) fragment(main, LabelFragment.class);
        // The null check lets the wait poll before the label page has an adapter.
        AppDriver.waitFor("the label's posts", () -> comedy.mAdapter != null && comedy.mAdapter.getDataCount() == 2);
        RecyclerView labelList = comedy.getView().findViewById(R.id.recycler_view);
        // Of the two jokes, joke 2, added later, comes first.
        assertTrue(AppDriver.texts(labelList.getChildAt(0)).contains("joke 2"));

        // a visitor's like goes to the post tapped, though its row shows the other post by the login
        RecyclerView.ViewHolder row = labelList.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.iv_like).performClick();
        // Rebinding row 0 with position 1 makes the tapped row show joke 1, so the like has to
        // follow the post tapped, not the row's current content.
        comedy.mAdapter.onBindViewHolder(row, 1);
        int viewer = server.accounts().addAccount(919812340011L, "secret2").uid;
        // The visitor's like leads to the login screen; logging in there with the second account
        // completes the like as that user.
        AppDriver.loginWithPassword(AppDriver.started(LoginActivity.class), 919812340011L, "secret2");
        AppDriver.waitFor("the like", () -> joke2.likers.contains(viewer));
        // joke 1, shown in the row at the time of login, gets no like.
        assertTrue(joke1.likers.isEmpty());
    }

    /** The home tab's page of type, when it is the page shown. */
    static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
        // Searches only the children of the home tab's current fragment and picks one with a
        // user-visible hint, so a page of the same type that is not shown is skipped.
        Fragment home = ((MainTabComponent) main.getContainer().findComponent(MainTabComponent.class)).getCurrentFragment();
        for (Fragment child : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child) && child.getUserVisibleHint()) {
                return child;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
