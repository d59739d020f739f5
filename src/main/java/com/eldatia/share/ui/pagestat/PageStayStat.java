/*
 * Records which list items are visible at one moment and later reports how long that view stayed
 * on screen. markPageStay snapshots the visible posts, their positions grouped by dispatch id, the
 * most visible post id and a start time. reportPageStay turns that snapshot into one event per
 * dispatch id and then clears it. Calling markPageStay twice in a row replaces the first snapshot
 * and restarts the timer without reporting it, and reportPageStay with no snapshot does nothing.
 */
package com.eldatia.share.ui.pagestat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.stat.BLiveStatApi;
import com.eldatia.share.ui.home.VideoItemSource;
import com.eldatia.share.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;

import sg.bigo.log.LogDelegate;

/**
 * 列表页面停留统计
 */

public final class PageStayStat {

    /**
     * Its height is the visible extent that item bounds are measured against.
     */
    RecyclerView              recyclerView;
    LinearLayoutManager       linearLayoutManager;
    StaggeredGridLayoutManager staggeredLayoutManager;
    VideoItemSource           dataSource;

    /** recyclerview中数据起始位置的偏移 */
    private int offset = 0;

    /**
     * Snapshot from the last markPageStay, null once reported; positionsByDispatch holds the same
     * keys because both maps are filled in the same loop.
     */
    private HashMap<String, ArrayList<String>> postsByDispatch;

    private HashMap<String, ArrayList<Integer>> positionsByDispatch;

    /**
     * Set when the snapshot is taken and cleared to zero by reportPageStay.
     */
    private long stayStartTime;

    private String refer;

    /**
     * Stays 0 when no visible item was recorded.
     */
    private long maxVisiblePostId; //可见程度最高的视频

    public PageStayStat(RecyclerView recyclerView, LinearLayoutManager manager, VideoItemSource dataSource,
                        String refer) {
        this.recyclerView = recyclerView;
        this.linearLayoutManager = manager;
        this.staggeredLayoutManager = null;
        this.dataSource = dataSource;
        this.refer = refer;
    }

    public PageStayStat(RecyclerView recyclerView, StaggeredGridLayoutManager manager, VideoItemSource dataSource,
                        String refer) {
        this.recyclerView = recyclerView;
        this.linearLayoutManager = null;
        this.staggeredLayoutManager = manager;
        this.dataSource = dataSource;
        this.refer = refer;
    }

    /**
     * Rebuilds the snapshot from scratch; the new maps, start time and most visible id reach the
     * fields only after every visible item has been examined.
     */
    public final void markPageStay() {

        int topPosition;
        int bottomPosition;
        // The same span merge as for scrolling: smallest first and largest last position across
        // all spans.
        if (staggeredLayoutManager != null) {
            int[] tp = new int[staggeredLayoutManager.getSpanCount()];
            int[] bp = new int[staggeredLayoutManager.getSpanCount()];
            staggeredLayoutManager.findFirstVisibleItemPositions(tp);
            staggeredLayoutManager.findLastVisibleItemPositions(bp);
            topPosition = tp[0];
            bottomPosition = bp[0];
            for (int i = 1; i < tp.length && i < bp.length; i++) {
                topPosition = Math.min(topPosition, tp[i]);
                bottomPosition = Math.max(bottomPosition, bp[i]);
            }
        } else if (linearLayoutManager != null) {
            topPosition = linearLayoutManager.findFirstVisibleItemPosition();
            bottomPosition = linearLayoutManager.findLastVisibleItemPosition();
        } else {
            return;
        }

        int totalSize = dataSource.getCount();
        topPosition -= offset;
        bottomPosition -= offset;
        // An empty list (position -1) or a range past the data leaves the previous snapshot in
        // place.
        if (topPosition < 0 || bottomPosition >= totalSize) {
            return;
        }

        View item;
        int parentHeight = recyclerView.getHeight();
        int itemBarHeight = ScreenUtils.dpToPx(0);
        TextUtils.equals(this.refer, "hot_list");
        HashMap<String, ArrayList<String>> newList = new HashMap<>();
        HashMap<String, ArrayList<Integer>> newPosList = new HashMap<>();
        // This local holds the current winner and is copied to the field at the end.
        long maxVisiblePostId = 0;
        float maxVisibleRate = 0f;
        float maxVisibleMeterage = 0f;
        for (int i = topPosition; i <= bottomPosition && i < totalSize; i++) {
            VideoSimpleItem dispatchedData = dataSource.getVideoItem(i);
            // Items with no data or post_id 0 are left out of the snapshot.
            if (dispatchedData == null || dispatchedData.post_id == 0) {
                continue;
            }
            if (staggeredLayoutManager != null) {
                item = staggeredLayoutManager.findViewByPosition(i);
            } else {
                item = linearLayoutManager.findViewByPosition(i);
            }

            float rate = 0f; //可见率
            int visibleMeterage = 0; //可见像素

            // An item whose view is not found keeps rate 0 and 0 visible pixels, yet is still
            // recorded.
            if (item != null) {
                int top = item.getTop();
                int bottom = item.getBottom() - itemBarHeight;
                int height = item.getHeight() - itemBarHeight;
                if (parentHeight > 0 && height > 0 && top < bottom) {
                    // When the item is cut off at the top, its visible part ends at its bottom
                    // edge; under a third visible it is dropped from the snapshot, e.g. bottom 90
                    // of height 300 gives 0.3.
                    if (top < 0) {
                        rate = (float) bottom / height;
                        if (rate >= 0.33f) {
                            visibleMeterage = bottom;
                        } else {
                            LogDelegate.debug("PageStayStatHelper", "skip post=" + dispatchedData.post_id +
                                    " bottom=" + bottom + "/height=" + height);
                            continue;
                        }
                    } else if (bottom > parentHeight) {
                        rate = (float) (parentHeight - top) / height;
                        if (rate >= 0.33f) {
                            visibleMeterage = parentHeight - top;
                        } else {
                            LogDelegate.debug("PageStayStatHelper", "skip post=" + dispatchedData.post_id +
                                    " (parentHeight - top)=" + (parentHeight - top) + "/height=" + height);
                            continue;
                        }
                    } else {
                        // The item lies fully inside the list.
                        rate = 1f;
                    }
                } else {
                    // A zero parent height, zero item height or inverted bounds is logged and the
                    // item counted as fully visible.
                    rate = 1f;
                    LogDelegate.debug("PageStayStatHelper", "bad state top=" + top + " bottom=" + bottom +
                            " parentHeight=" + parentHeight + " height=" + height +
                            " itemBarHeight=" + itemBarHeight);
                }
            }

            String did = dispatchedData.dispatchId != null ? dispatchedData.dispatchId : "";

            ArrayList<String> list = newList.get(did);
            if (list == null) {
                list = new ArrayList<String>(); //post_id:post类型
                newList.put(did,list);
            }
            list.add(dispatchedData.post_id+":"+dispatchedData.postType);

            // A fully visible item always wins, and a later fully visible item replaces an earlier
            // one; once one is found, partial items can no longer win. Otherwise the partial item
            // with the most visible pixels wins, ties going to the later item: 150 px then 200 px
            // picks the second.
            if (rate == 1f) {
                maxVisiblePostId = dispatchedData.post_id;
                maxVisibleRate = 1f;
                maxVisibleMeterage = visibleMeterage;
            } else if (maxVisibleRate < 1f && visibleMeterage >= maxVisibleMeterage) {
                maxVisiblePostId = dispatchedData.post_id;
                maxVisibleMeterage = visibleMeterage;
            }

            ArrayList<Integer> posList = newPosList.get(did);
            if (posList == null) {
                posList = new ArrayList<Integer>(); //列表位置
                newPosList.put(did, posList);
            }
            posList.add(i);
        }

        // The maps and the start time are written together, so reportPageStay sees maps with
        // matching keys and a start time from the same pass.
        this.postsByDispatch = newList;
        this.positionsByDispatch = newPosList;
        stayStartTime = System.currentTimeMillis();
        this.maxVisiblePostId = maxVisiblePostId;

        LogDelegate.debug("PageStayStatHelper", "markPageStay list=" + newList);
    }

    public final void reportPageStay() {

        if (postsByDispatch != null) {
            HashMap<String, ArrayList<String>> old = postsByDispatch;
            HashMap<String, ArrayList<Integer>> posList = positionsByDispatch;
            for (String did : old.keySet()) {
                ArrayList<String> val = old.get(did);
                ArrayList<Integer> poss = posList.get(did);
                // Elapsed whole seconds, computed again for each group; under one second (900 ms
                // gives 0) the group is skipped and only logged.
                long stay = (System.currentTimeMillis() - stayStartTime) / 1000;
                if (val.size() > 0 && stay >= 1) {
                    StringBuilder s = new StringBuilder();
                    for (String v : val) {
                        if (s.length() > 0) {
                            s.append(",");
                        }
                        s.append(v);
                    }
                    StringBuilder positions = new StringBuilder();
                    for (Integer p : poss) {
                        if (positions.length() > 0) {
                            positions.append(",");
                        }
                        // Positions are 1-based, in the same order as the posts.
                        positions.append(p + 1);
                    }
                    HashMap<String, String> param = new HashMap<>();
                    param.put("posts", s.toString());
                    param.put("list_pos", positions.toString());
                    param.put("stay_time", String.valueOf(stay));
                    param.put("dispatch_id", did);
                    param.put("refer", refer);
                    // Every group's event carries the same most visible post id, whatever its
                    // dispatch id.
                    param.put("dis_postid", String.valueOf(maxVisiblePostId));
                    LogDelegate.debug("PageStayStatHelper", "reportPageStay report:" + param);
                    // 0201002 - 停留时长
                    BLiveStatApi.getInstance();
                    BLiveStatApi.reportGeneralEventImmediately("0201002", param);
                } else {
                    LogDelegate.debug("PageStayStatHelper", "skip reprot stay=" + stay + " list=" + val.size() + " posList="+poss.size() + " refer="+refer);
                }
            }
            // Clearing the snapshot makes a second call a no-op until markPageStay runs again;
            // groups skipped for being under a second are dropped, not kept.
            postsByDispatch = null;
            positionsByDispatch = null;

            stayStartTime = 0;
        }
    }
}
