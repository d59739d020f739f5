package com.eldatia.share.ui.home.base;

import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.proto.puller.VideoDetailDataSource;
import com.eldatia.share.proto.puller.VideoPuller;

import java.util.List;

import sg.bigo.core.mvp.presenter.Presenter;

/**
 * Binds a view to a video data source and puller. When shared, a data source with a fresh id is
 * created that is released on destroy.
 */
public abstract class BaseVideoPresenter<T extends VideoListView> implements Presenter {
    protected T view;
    protected VideoDetailDataSource dataSource;
    protected VideoPuller puller;

    private boolean shared = false;

    public BaseVideoPresenter(T view) {
        this(view, false);
    }

    public BaseVideoPresenter(T view, boolean shared) {
        this.view = view;
        this.shared = shared;
        // A shared presenter gets its own data source id. A non-shared one uses the per-type
        // instance.
        if (shared) {
            dataSource = VideoDetailDataSource.getOrCreate(VideoDetailDataSource.nextId(),
                    getDataSourceType());
        } else {
            dataSource = VideoDetailDataSource.getInstance(getDataSourceType());
        }
        dataSource.addIndexListener(view);
        puller = createPuller();
        puller.addItemListener(view);
    }

    abstract protected int getDataSourceType();

    abstract protected VideoPuller createPuller();

    public final void loadData(boolean autoRefresh) {
        puller.pull(autoRefresh, view);
    }

    public void onDataLoaded(boolean fromCache, List<Long> items) {
    }

    public final void refresh() {
        puller.refresh();
    }

    public final void loadMore() {
        puller.loadMore();
    }

    /**
     * After destroy the data source and puller are null, so any later loadData, refresh, loadMore
     * or getVideoList call throws NullPointerException.
     */
    public final void destroy() {
        puller.removeItemListener(view);
        dataSource.removeIndexListener(view);
        dataSource.recycle(view);
        // Only shared instances release their id-keyed data source and puller.
        if (shared) {
            VideoDetailDataSource.release(dataSource.getSourceId());
            VideoPuller.release(dataSource.getSourceId());
        }

        dataSource = null;
        puller = null;
    }

    public final List<VideoSimpleItem> getVideoList() {
        return puller.copyItems();
    }
}
