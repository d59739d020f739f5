package com.eldatia.share.ui.home;

import com.eldatia.share.proto.puller.BaseCacheVideoPuller;
import com.eldatia.share.proto.puller.VideoPuller;
import com.eldatia.share.ui.home.base.BaseVideoPresenter;

/**
 * Presenter of the hot list: the shared hot puller (unique type 2) and its data source.
 */
public class HomeVideoPresenter extends BaseVideoPresenter<HotViewContract> {
    /**
     * Used as both data source type and puller type. It matches HotPreLoadManager's type, so both
     * use the same puller.
     */
    private static final int TYPE_HOT = 2;

    public HomeVideoPresenter(HotViewContract view) {
        super(view);
    }

    @Override
    protected final int getDataSourceType() {
        return TYPE_HOT;
    }

    @Override
    protected final VideoPuller createPuller() {
        // A shared puller, so items the hot preload fetched show here.
        return VideoPuller.getPullerByType(TYPE_HOT);
    }

    /** True while the puller has no items (a hot preload may have filled it already). */
    public final boolean isListEmpty() {
        return puller.isEmpty();
    }

    /** True while a pull is running, e.g. the hot preload started before the page. */
    public final boolean isLoading() {
        return puller.isLoading();
    }

    /** True while the saved list is being read from the cache. */
    public final boolean hasPendingLoad() {
        // The hot puller must be a BaseCacheVideoPuller, or this and hasPendingRefresh throw
        // ClassCastException.
        return ((BaseCacheVideoPuller) puller).isCacheLoading();
    }

    /** True once the saved list has been read from the cache. */
    public final boolean hasPendingRefresh() {
        return ((BaseCacheVideoPuller) puller).isCacheLoaded();
    }
}
