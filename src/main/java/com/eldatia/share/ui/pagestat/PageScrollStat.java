/*
 * Measures one scroll session of a RecyclerView list: how long it lasted and the widest range of
 * data positions that were at least a third visible during it. The result is reported per dispatch
 * id. markPageStartScroll stamps the start time only when none is pending and takes a first
 * visible range. updateVisibleRange, called as the list moves, can only lower minPos and raise
 * maxPos. reportPageScroll reads the range and elapsed seconds, resets all three fields, and sends
 * one event per dispatch id; nothing is sent unless a start was marked and both bounds were found
 * since the last report.
 */
package com.eldatia.share.ui.pagestat;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.stat.BLiveStatApi;
import com.eldatia.share.ui.home.VideoItemSource;

import java.util.ArrayList;
import java.util.HashMap;

import sg.bigo.log.LogDelegate;

/**
 * 统计页面滑动时长
 */
public final class PageScrollStat {

    /**
     * Used only for its height, the visible extent that item bounds are measured against.
     */
    private final RecyclerView              recyclerView;
    /**
     * Each constructor sets one layout manager and nulls the other; updateVisibleRange reads
     * whichever one is set.
     */
    @Nullable
    private final LinearLayoutManager       linearLayoutManager;
    @Nullable
    private final StaggeredGridLayoutManager staggeredLayoutManager;
    private       VideoItemSource           dataSource;

    /** 可见的最小位置,-1表示未设置 */
    private int minPos = -1;

    /** 可见的最大位置,-1表示未设置 */
    private int maxPos = -1;

    /** recyclerview中数据起始位置的偏移 */
    private int offset = 0;

    /** 开始滑动的时间 */
    private long        scrollStartTime;
    /**
     * Sent unchanged as the refer parameter of every report.
     */
    private final String refer;

    public PageScrollStat(@NonNull RecyclerView recyclerView,
                          @NonNull LinearLayoutManager manager,
                          VideoItemSource dataSource,
                          String refer) {
        this.recyclerView = recyclerView;
        this.staggeredLayoutManager = null;
        this.linearLayoutManager = manager;
        this.dataSource = dataSource;
        this.refer = refer;
    }

    public PageScrollStat(@NonNull RecyclerView recyclerView,
                          @NonNull StaggeredGridLayoutManager manager,
                          VideoItemSource dataSource,
                          String refer) {
        this.recyclerView = recyclerView;
        this.linearLayoutManager = null;
        this.staggeredLayoutManager = manager;
        this.dataSource = dataSource;
        this.refer = refer;
    }

    /**
     * 记录开始滑动的时间并更新可见范围
     */
    public final void markPageStartScroll() {
        LogDelegate.debug("PageScrollStatHelper", "markPageStartScroll");
        // A zero start time means no session is open, so repeated calls during one scroll keep the
        // first timestamp and the first range; reportPageScroll sets it back to zero.
        if (scrollStartTime == 0) {
            scrollStartTime = System.currentTimeMillis();
            updateVisibleRange();
        }
    }

    /**
     * 更新可见的最小和最大位置
     */
    public final void updateVisibleRange() {
        // 找到page最上面和最下面的post position
        int topPosition;
        int bottomPosition;
        if (staggeredLayoutManager != null) {
            // A staggered grid reports one first and one last visible position per span; the loop
            // below takes the smallest first and the largest last so the range covers every
            // column.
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

        // Adapter positions become data-source indices by subtracting the same offset from both
        // ends.
        topPosition -= offset;
        bottomPosition -= offset;

        int listSize = dataSource.getCount();
        // A negative top, as when the managers report -1 for an empty list, or a bottom at or past
        // getCount() cannot be looked up in the data source, so the recorded range is left as it
        // was.
        if (topPosition < 0 || bottomPosition >= listSize) {
            return;
        }

        // minPos未设置或出现更小的位置时，查找新的minPos
        View item;
        int parentHeight = recyclerView.getHeight();
        if (minPos == -1 || topPosition < minPos) {
            // Walks down the list from the top visible position and stops once it reaches the
            // current minPos, so minPos only ever moves to a smaller index.
            for (int i = topPosition; i < listSize && (minPos == -1 || i < minPos); i++) {
                VideoSimpleItem dispatchedData = dataSource.getVideoItem(i);
                // Items without data or with post_id 0 never become a bound.
                if (dispatchedData == null || dispatchedData.post_id == 0) {
                    continue;
                }
                if (staggeredLayoutManager != null) {
                    item = staggeredLayoutManager.findViewByPosition(i);
                } else {
                    item = linearLayoutManager.findViewByPosition(i);
                }

                if (item != null) {
                    int top = item.getTop();
                    int bottom = item.getBottom();
                    int height = item.getHeight();
                    // An item counts as seen if its view is laid out and at least a third of it
                    // shows. When cut off at the top the ratio is bottom/height: top -200, bottom
                    // 100, height 300 gives 0.333 and passes. Otherwise it passes if it ends
                    // inside the list or (parentHeight - top)/height reaches 0.33.
                    if (parentHeight > 0 && height > 0 && top < bottom &&
                            (top < 0
                                    ? (float) bottom / height >= .33f
                                    : bottom <= parentHeight || (float) (parentHeight - top) / height >= .33f)) {
                        if (minPos == -1 || i < minPos) {
                            LogDelegate.debug("PageScrollStatHelper", "setMinPos pos:" + i);
                            minPos = i;
                        }
                        // The first qualifying item is the new lower bound, so later items are not
                        // checked.
                        break;
                    }
                }
            }
        }

        // maxPos未设置或出现更大的位置时，查找新的maxPos
        if (bottomPosition >= 0 && bottomPosition < listSize && (maxPos == -1 || bottomPosition > maxPos)) {
            for (int i = bottomPosition; i >= 0 && (maxPos == -1 || i > maxPos); i--) {
                VideoSimpleItem dispatchedData = dataSource.getVideoItem(i);
                if (dispatchedData == null || dispatchedData.post_id == 0) {
                    continue;
                }
                if (staggeredLayoutManager != null) {
                    item = staggeredLayoutManager.findViewByPosition(i);
                } else {
                    item = linearLayoutManager.findViewByPosition(i);
                }

                if (item != null) {
                    int top = item.getTop();
                    int bottom = item.getBottom();
                    int height = item.getHeight();
                    if (parentHeight > 0 && height > 0 && top < bottom &&
                            (top < 0
                                    ? (float) bottom / height >= .33f
                                    : bottom <= parentHeight || (float) (parentHeight - top) / height >= .33f)) {
                        if (maxPos == -1 || i > maxPos) {
                            LogDelegate.debug("PageScrollStatHelper", "setMaxPos pos:" + i);
                            maxPos = i;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 上报页面滑动统计
     */
    public final void reportPageScroll() {
        LogDelegate.debug("PageScrollStatHelper", "reportPageScroll");
        // Without a marked start or both bounds there is nothing to report, and the state is left
        // untouched.
        if (minPos == -1 || maxPos == -1 || scrollStartTime == 0) {
            return;
        }

        // 拿到要上报的列表中的data
        int startPos = minPos;
        int endPos = maxPos;
        long curTime = System.currentTimeMillis();
        // Whole seconds, truncated: 2500 ms gives 2, and a session under one second gives 0, which
        // is still reported.
        long timePeriod = (curTime - scrollStartTime) / 1000;

        // reset到初始状态
        minPos = -1;
        maxPos = -1;
        scrollStartTime = 0;

        int dataSize = dataSource.getCount();
        TextUtils.equals(this.refer, "hot_list");
        HashMap<String, ArrayList<String>> postsByDispatch = new HashMap<>();
        HashMap<String, ArrayList<Integer>> positionsByDispatch = new HashMap<>();
        ArrayList<String> list;
        ArrayList<Integer> posList;
        // The end is also capped by the current count, since the data may have shrunk after the
        // range was recorded.
        for (int i = startPos; i <= endPos && i < dataSize; i++) {
            VideoSimpleItem dispatchedData = dataSource.getVideoItem(i);
            if (dispatchedData == null || dispatchedData.post_id == 0) {
                continue;
            }
            // Items are grouped by dispatch id, with a null id grouped under the empty string;
            // each group keeps its post entries and positions in the same order.
            String did = dispatchedData.dispatchId != null ? dispatchedData.dispatchId : "";
            list = postsByDispatch.get(did);
            if (list == null) {
                list = new ArrayList<>();
                postsByDispatch.put(did, list);
            }
            // Each entry is post_id and postType joined by a colon.
            list.add(dispatchedData.post_id+":"+dispatchedData.postType);

            posList = positionsByDispatch.get(did);
            if (posList == null) {
                posList = new ArrayList<>();
                positionsByDispatch.put(did, posList);
            }

            posList.add(i);
        }

        if (!postsByDispatch.isEmpty()) {

            // do report
            for (String did : postsByDispatch.keySet()) {
                list = postsByDispatch.get(did);
                posList = (positionsByDispatch.get(did));
                // A negative elapsed time, possible if the system clock was set back, suppresses
                // the report.
                if (list.size() > 0 && timePeriod >= 0) {
                    StringBuilder s = new StringBuilder();
                    for (String v : list) {
                        if (s.length() > 0) {
                            s.append(",");
                        }
                        s.append(v);
                    }
                    StringBuilder poss = new StringBuilder();
                    for (Integer p : posList) {
                        if (poss.length() > 0) {
                            poss.append(",");
                        }
                        // Positions are sent 1-based: data indices 3 and 4 become "4,5".
                        poss.append(p+1);
                    }
                    HashMap<String, String> param = new HashMap<>(6);
                    param.put("posts", s.toString());
                    param.put("list_pos", poss.toString());
                    param.put("stay_time", String.valueOf(timePeriod));
                    param.put("dispatch_id", did);
                    param.put("refer", refer);
                    LogDelegate.debug("PageScrollStatHelper", "reportPageScroll report:" + param);
                    // 0201003 - 滑动时长
                    BLiveStatApi.getInstance();
                    BLiveStatApi.reportGeneralEventImmediately("0201003", param);
                }
            }
        }
    }

}
