/*
 * Backs the recommended-user strip and keeps a follow-state byte per uid. The section holder
 * refills that map on each new data set, and view holders read it and update it. On construction
 * the adapter registers with the follow cache. On each cache update it posts a FollowsRefreshTask
 * to the UI thread, which syncs the map and redraws only when something changed. The adapter also
 * remembers the RecyclerView it is attached to, so a successful follow can scroll it, and it
 * passes the host's position through to its view holders.
 */
package com.eldatia.share.ui.recommend.suggest;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.share.R;
import com.eldatia.share.cache.FollowCache;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.views.adapter.FilterableListAdapter;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.ThreadUtils;

/**
 * Recommend user list adapter.
 */

public final class RecommendAdapter extends FilterableListAdapter implements FollowCache.FollowsListener,
        RecommendViewHolder.PositionProvider {

    /**
     * View holders call this when a delete leaves the list empty; it may be null.
     */
    public RecommendSectionHolder.RecommendEmptyListener listener;

    RecommendAdapter(Context context, RecommendSectionHolder.RecommendEmptyListener l, @NonNull RecommendViewHolder.PositionProvider provider) {
        super(context);
        listener = l;
        positionProvider = provider;
        FollowCache.getInstance().addListener(this);
    }

    /**
     * View holders read this through getPosition to choose the source sent with follows and
     * profile opens; null makes getPosition return -1.
     */
    private RecommendViewHolder.PositionProvider positionProvider;

    public SparseArray<Byte> followTypes = new SparseArray<>();
    /**
     * Null while detached; ScrollToNextRunnable checks it before scrolling.
     */
    public RecyclerView recyclerView;
    // Users removed with the delete button; cleared when new data is set.
    public List<UserInfoStruct> users = new ArrayList<>();

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onFollowsCacheUpdate() {
        ThreadUtils.runOnUiThread(new FollowsRefreshTask(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_follow_recommended_user, parent, false);
        return new RecommendViewHolder(this, contentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendViewHolder dataViewHolder = (RecommendViewHolder) holder;
        UserInfoStruct info = (UserInfoStruct) getItem(position);
        // A uid with no follow state recorded is shown as not followed (3, no relation).
        dataViewHolder.bind(position, followTypes.get(info.uid, (byte) 3));
    }

    @Override
    public int getPosition() {
        return positionProvider != null ? positionProvider.getPosition() : -1;
    }
}
