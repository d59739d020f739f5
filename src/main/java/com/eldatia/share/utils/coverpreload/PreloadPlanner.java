/*
 * Chooses up to two items after the provider's position: the next one at MEDIUM priority and the
 * one after at LOW. It caches the resulting list until reset() is called. Items come from a
 * DataSource, and positions come from a PositionProvider, such as the linear or staggered one.
 */
package com.eldatia.share.utils.coverpreload;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.facebook.imagepipeline.common.Priority;

import java.util.ArrayList;
import java.util.List;

/**
 * 预加载策略.
 */
public final class PreloadPlanner<T> {
    private RecyclerView recyclerView;
    private PositionProvider positionProvider;
    private DataSource<T> dataSource;

    private float threshold;

    private boolean loaded = false;

    /**
     * null means the list must be rebuilt on the next call; otherwise the same list is returned.
     * Callers must reset when the data or the scroll position changes.
     */
    private List<PreloadItem<T>> items;

    /**
     * 过程数据源.
     */
    public interface DataSource<T> {
        /**
         * 获得预加载的目标数据.
         */
        T getItem(int position);

        /**
         * 获得预加载元素数.
         */
        int getCount();
    }

    /**
     * 预加载元素，以及优先级定义.
     */
    public static final class PreloadItem<T> {
        public T item;
        public Priority priority;

        PreloadItem(T item, Priority priority) {
            this.item = item;
            this.priority = priority;
        }
    }

    public PreloadPlanner(RecyclerView recyclerView, PositionProvider positionProvider,
                          DataSource<T> dataSource, float threshold) {
        this.recyclerView = recyclerView;
        this.positionProvider = positionProvider;
        this.dataSource = dataSource;
        this.threshold = threshold;
    }

    /**
     * Convenience factory for a LinearLayoutManager-backed provider.
     */
    public static LinearLayoutPositionProvider forLinearLayoutManager(LinearLayoutManager llm) {
        return new LinearLayoutPositionProvider(llm);
    }

    /**
     * 重置.
     */
    public final void reset() {
        items = null;
    }

    /**
     * 获得预加载列表.
     */
    public final List<PreloadItem<T>> getPreloadItems() {

        // The cached list is returned as is, even when it is empty.
        if (items != null) return items;

        List<PreloadItem<T>> newItems = new ArrayList<>();
        int position = positionProvider.getPosition();

        int itemCount = dataSource.getCount();

        // For example, position 10 with 10 items gives an empty list, and that empty list is
        // cached.
        if (position >= itemCount) {
            items = newItems;
            return items;
        }

        // For example, position 7 with 9 items adds item 8 at MEDIUM; 9 < 9 fails, so the list
        // holds only one item.
        if (position + 1 < itemCount) {
            // 预加载顺序第一优先级：即将出现的第一项元素
            T item = dataSource.getItem(position + 1);
            newItems.add(new PreloadItem<>(item, Priority.MEDIUM));
        }
        if (position + 2 < itemCount) {
            // 预加载顺序第二优先级：即将出现的第二项元素
            T item = dataSource.getItem(position + 2);
            newItems.add(new PreloadItem<>(item, Priority.LOW));
        }
        items = newItems;
        return items;
    }

}
