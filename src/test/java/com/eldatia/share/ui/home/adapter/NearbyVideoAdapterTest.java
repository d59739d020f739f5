package com.eldatia.share.ui.home.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.eldatia.share.proto.model.VideoDistanceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import sg.bigo.common.AppContextHolder;

/**
 * Checks NearbyVideoAdapter's rows, ids and footer without any screen around it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NearbyVideoAdapterTest {

    /**
     * Only post_id is set, since the row's item id is taken from it.
     */
    private static VideoDistanceItem item(long postId) {
        VideoDistanceItem item = new VideoDistanceItem();
        item.post_id = postId;
        return item;
    }

    /** Rows are the videos, then the end-of-list footer once shown; positions past the videos have no video. */
    @Test
    public void videosThenFooter() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initApplication(app);
        RecyclerView list = new RecyclerView(app);
        // The adapter is built around a list laid out as a vertical staggered grid of two columns.
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        NearbyVideoAdapter adapter = new NearbyVideoAdapter(list);
        VideoDistanceItem first = item(11);
        VideoDistanceItem second = item(12);
        adapter.setItems(Arrays.asList(first, second));

        assertEquals(2, adapter.getItemCount());
        assertSame(second, adapter.getVideoItem(1));
        // A video row's id is its post_id, here 12.
        assertEquals(12, adapter.getItemId(1));

        adapter.showFooter();
        assertEquals(3, adapter.getItemCount());
        // View type 0 is a video row and 1 is the footer.
        assertEquals(0, adapter.getItemViewType(1));
        assertEquals(1, adapter.getItemViewType(2));
        assertNull(adapter.getVideoItem(2));
        // The footer has no video, so its id is 0.
        assertEquals(0, adapter.getItemId(2));

        adapter.hideFooter();
        assertEquals(2, adapter.getItemCount());
    }
}
