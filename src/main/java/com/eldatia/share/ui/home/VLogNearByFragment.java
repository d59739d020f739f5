package com.eldatia.share.ui.home;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.share.R;
import com.eldatia.share.proto.collection.location.LocationProxy;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.proto.puller.VideoPuller;
import com.eldatia.share.ui.home.adapter.NearbyVideoAdapter;
import com.eldatia.share.ui.home.base.BaseVideoFragment;
import com.eldatia.share.ui.home.base.BaseVideoPresenter;
import com.eldatia.share.ui.home.base.VideoListView;
import com.eldatia.share.ui.views.material.refresh.MaterialRefreshLayout;
import com.eldatia.share.ui.views.material.refresh.MaterialRefreshListener;
import com.eldatia.share.utils.DeviceInfoUtils;

import java.util.List;

import sg.bigo.common.CollectionUtils;

/**
 * Videos posted near the user, two columns, over the nearby puller (unique type 3). The list needs
 * the location permission; its request (code 101) comes back through MainActivity.
 */
public class VLogNearByFragment extends BaseVideoFragment<VideoListView, VLogNearByFragment.NearbyPresenter>
        implements VideoListView, MaterialRefreshListener {
    /**
     * MainActivity hands this request's result back here, so no other request there may use 101.
     */
    static final int REQUEST_LOCATION = 101;
    /**
     * Used both as the data source type and to look up the shared puller, so the two always name
     * the same list.
     */
    private static final int TYPE_NEARBY = 3;

    /** Presenter of the nearby list: the shared nearby puller and its data source. */
    static final class NearbyPresenter extends BaseVideoPresenter<VideoListView> {
        NearbyPresenter(VideoListView view) {
            super(view);
        }

        @Override
        protected int getDataSourceType() {
            return TYPE_NEARBY;
        }

        @Override
        protected VideoPuller createPuller() {
            return VideoPuller.getPullerByType(TYPE_NEARBY);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new NearbyPresenter(this);
        // The pull starts before any view exists; onActivityCreated later binds the adapter to the
        // presenter's list.
        mPresenter.refresh();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vlog_hot, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();
        mRefreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new NearbyVideoAdapter(mRecyclerView);
        // Starts from the presenter's current list, so items pulled before the view existed show
        // at once.
        mAdapter.setItems(mPresenter.getVideoList());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(mDefaultScrollListener);
        mRefreshLayout.setMaterialRefreshListener(this);
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        // Without the permission no pull starts here; a later grant refreshes through
        // onRequestPermissionsResult instead.
        if (DeviceInfoUtils.hasLocationPermission(getContext())) {
            mPresenter.loadData(true);
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // One granted permission, fine or coarse, is enough. If none is granted, nothing happens
        // and the list stays unloaded.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                LocationProxy.INSTANCE.updateLocation();
                // The result can arrive before the layout exists or after the UI is gone;
                // autoRefresh runs only while both are usable.
                if (isUIAccessible() && mRefreshLayout != null) {
                    mRefreshLayout.autoRefresh();
                }
                return;
            }
        }
    }

    @Override
    public void onStop() {
        mPresenter.loadMore();
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // A refresh turns load-more back on, since an empty pull turns it off.
        mRefreshLayout.setLoadMore(true);
        mPresenter.loadData(true);
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadData(false);
    }

    @Override
    protected int getFirstShowIndex() {
        return 0;
    }

    @Override
    public void onItemIndexChange(int oldIndex, int newIndex, int videoItemIndex) {
        // Only the new video index matters; the grid scrolls to the video being shown.
        mLayoutManager.scrollToPosition(videoItemIndex);
    }

    @Override
    public void onVideoPullSuccess(boolean isRefresh, int resCount) {
        if (!isUIAccessible()) {
            return;
        }
        super.onVideoPullSuccess(isRefresh, resCount);
        // A pull that brings nothing more shows the end-of-list footer.
        NearbyVideoAdapter adapter = (NearbyVideoAdapter) mAdapter;
        // The footer shows only when the list already has items, so an empty list gets none.
        // Load-more then stays off until the next refresh.
        if (resCount == 0 && adapter.getDataCount() > 0) {
            adapter.showFooter();
            mRefreshLayout.setLoadMore(false);
        } else {
            adapter.hideFooter();
        }
    }

    @Override
    public void onVideoPullFailure(int reason, boolean isRefresh) {
        if (isUIAccessible()) {
            super.onVideoPullFailure(reason, isRefresh);
        }
    }

    @Override
    public void onVideoItemLoad(boolean isFresh, @NonNull List<VideoSimpleItem> videoItems) {
        if (mAdapter == null) {
            return;
        }
        if (isFresh) {
            mAdapter.setItems(videoItems);
        } else if (!CollectionUtils.isCollectionEmpty(videoItems)) {
            mAdapter.appendItems(videoItems);
        }
    }

    @Override
    public void onVideoItemContentChange(@NonNull List<VideoSimpleItem> items, int... what) {
        if (mAdapter == null) {
            return;
        }
        // Several changed items rebind the whole list from the presenter; a single one updates in
        // place with its what flags.
        if (items.size() > 1) {
            mAdapter.setItems(mPresenter.getVideoList());
        } else if (items.size() == 1) {
            mAdapter.updateItem(items.get(0), what);
        }
    }

    @Override
    public void onVideoItemInsert(@NonNull VideoSimpleItem item, int pos) {
        if (mAdapter != null) {
            mAdapter.insertItem(item, pos);
        }
    }

    @Override
    public void onVideoItemRemove(@NonNull VideoSimpleItem item) {
        if (mAdapter != null) {
            mAdapter.removeItem(item);
        }
    }
}
