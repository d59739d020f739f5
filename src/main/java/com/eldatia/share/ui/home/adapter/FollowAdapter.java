/*
 * Lists followed users' videos in a RecyclerView and, in default mode, inserts one
 * recommended-users row among them. In default mode the constructor subscribes to FollowCache and
 * ties unsubscribing to the view's lifecycle destroy event. Simple mode has no recommend row.
 * Instead, each setItems call writes the follow ranks of recommended posts to the database and
 * then subscribes to the cache. The row's adapter position lives in recommendPosition, which
 * getItemCount, getItemViewType and onBindViewHolder all read. For that reason setRecommendUsers,
 * setRecommendPosition, onListEmpty and default-mode setItems recompute it before calling
 * notifyDataSetChanged.
 */
package com.eldatia.share.ui.home.adapter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.share.R;
import com.eldatia.share.cache.FollowCache;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.model.UidInfo;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.storage.follow.FollowDBUtils;
import com.eldatia.share.ui.home.base.BaseVideoAdapter;
import com.eldatia.share.ui.recommend.suggest.RecommendSectionHolder;
import com.eldatia.share.ui.recommend.suggest.RecommendViewHolder;

import sg.bigo.common.CollectionUtils;
import sg.bigo.core.mvp.view.MvpView;
import sg.bigo.log.LogDelegate;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends BaseVideoAdapter<VideoSimpleItem, RecyclerView.ViewHolder> implements LifecycleObserver, FollowCache.FollowsListener, RecommendSectionHolder.RecommendEmptyListener {

    private static final String TAG = FollowAdapter.class.getSimpleName();

    // 0:default, with recommend users and subscribes
    // 1: simple, without above stuff
    private int mode;

    /**
     * Ids handed to the recommend row together with userList; onListEmpty clears both.
     */
    private int[] recommendIds;
    /**
     * -1 means no recommend row. Otherwise it is the row's adapter position with the header count
     * already included, and video rows at or after it are shifted down by one.
     */
    private int recommendPosition = -1;

    // binding is pending after data set.
    private boolean pendingBind = false;

    /**
     * Starts as an empty list rather than null; onListEmpty may later set it to null.
     */
    private List<UserInfoStruct> userList = new ArrayList<>();

    /**
     * Only mode 0 subscribes to FollowCache and observes the lifecycle. If getLifecycle returns
     * null, the failure is logged and no observer is added.
     */
    private FollowAdapter(MvpView mvpView, RecyclerView recyclerView, int adapterMode) {
        super(recyclerView);
        mode = adapterMode;
        if (mode == 0) {
            FollowCache.getInstance().addListener(this);
            Lifecycle lifecycle = mvpView.getLifecycle();
            if (lifecycle == null) {
                LogDelegate.error(TAG, "failed to get Lifecycle");
            } else {
                lifecycle.addObserver(this);
            }
        }
    }

    public static FollowAdapter create(MvpView mvpView, RecyclerView recyclerView) {
        return new FollowAdapter(mvpView, recyclerView, 0);
    }

    /**
     * Passes no MvpView because mode 1 never reads it. As a result no lifecycle observer is added,
     * and cache updates start only once the first setItems call registers the listener.
     */
    public static FollowAdapter createSimple(RecyclerView recyclerView) {
        return new FollowAdapter(null, recyclerView, 1);
    }

    @Override
    public final void setItems(List<VideoSimpleItem> dataResult) {
        // In default mode the base class stores the items and the recommend row position is
        // recomputed. Simple mode replaces the items directly and refreshes the whole list itself.
        if (mode == 0) {
            super.setItems(dataResult);
            updateRecommendPosition();
        } else {
            items.clear();
            items.addAll(dataResult);

            // cache update in simple mode.
            FollowCache followCache = FollowCache.getInstance();
            // The adapter is detached from the cache while the database is updated and attached
            // again right after the bulk write.
            followCache.removeListener(this);
            ArrayList<UidInfo> uidList = new ArrayList<>();
            for (VideoSimpleItem videoSimpleItem : items) {
                // Only recommended posts are written. For each one, followType is narrowed to a
                // byte, so values outside -128..127 wrap around.
                if (videoSimpleItem.isRecommendPost == 1) {
                    UidInfo uidInfo = new UidInfo();
                    uidInfo.uid = videoSimpleItem.poster_uid;
                    uidInfo.rank = (byte) videoSimpleItem.followType;
                    uidList.add(uidInfo);
                }
            }
            // Flattens the collected list into two parallel arrays, where uids[i] and ranks[i]
            // describe the same poster.
            int[] uids = new int[uidList.size()];
            byte[] ranks = new byte[uidList.size()];
            for (int i = 0; i < uidList.size(); i++) {
                UidInfo uidInfo = uidList.get(i);
                uids[i] = uidInfo.uid;
                ranks[i] = uidInfo.rank;
            }
            FollowDBUtils.bulkUpdateFollowUsers(uids, ranks);
            followCache.addListener(this);
            notifyDataSetChanged();
        }
    }

    /**
     * A null or empty list leaves pendingBind as it was, so a forced push happens only when there
     * are users to show.
     */
    public final void setRecommendUsers(List<UserInfoStruct> userList, int[] recommendIds) {
        if (!CollectionUtils.isCollectionEmpty(userList)) {
            pendingBind = true;
        }
        // Stored by reference without copying, so a later onListEmpty empties the caller's list as
        // well.
        this.userList = userList;
        this.recommendIds = recommendIds;
        // A position that is already set is kept; a new one is derived only when it is -1.
        updateRecommendPosition();
        notifyDataSetChanged();
    }

    /**
     * The lifecycle calls this only for default-mode adapters, since only they registered as
     * observers in the constructor.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void onDestroy() {
        FollowCache.getInstance().removeListener(this);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // View type 1 is a video row and 2 the recommend row, matching getItemViewType; any other
        // type yields null.
        switch (viewType) {
        case 1:
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow, parent, false);
            viewHolder = new VideoViewHolder(itemView, this);
            break;
        case 2:
            viewHolder =
                    new RecommendSectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_follow_recommended_user, parent, false),
                            this, new PositionProvider());
            break;
        default:
            break;
        }

        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder parentViewHolder, int position) {
        if (parentViewHolder instanceof VideoViewHolder) {
            VideoViewHolder viewHolder = (VideoViewHolder) parentViewHolder;
            // Example: with recommendPosition 8, position 9 binds video item 8, because the
            // recommend row takes one slot.
            if ((-1 != recommendPosition) && (position >= recommendPosition)) {
                // -1 as only 1 recommend item is added.
                viewHolder.bind(position, getVideoItem(position - 1));
            } else {
                viewHolder.bind(position, getVideoItem(position));
            }
        } else if (parentViewHolder instanceof RecommendSectionHolder) {
            RecommendSectionHolder recommendSectionHolder = (RecommendSectionHolder) parentViewHolder;
            // The pending push is consumed here, so later rebinds of the same holder do not reset
            // its data.
            if (pendingBind) {
                pendingBind = false;
                recommendSectionHolder.setData(userList, recommendIds);
            } else {
                // Without a pending push, a holder that has no data is refilled only if users
                // exist, and it is marked reported first.
                if (recommendSectionHolder.isEmpty() && !CollectionUtils.isCollectionEmpty(userList)) {
                    recommendSectionHolder.markReported();
                    recommendSectionHolder.setData(userList, recommendIds);
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        // Adds exactly one row when the recommend row is shown.
        return super.getItemCount() + (recommendPosition == -1 ? 0 : 1);
    }

    @Override
    public final int getItemViewType(int position) {
        // With recommendPosition -1 no position matches, so every row is type 1.
        return position == recommendPosition ? 2 : 1;
    }

    public final int getAdjustedPosition(int position) {
        // Returns 0 for an empty item list, otherwise the position plus one; for example, 4
        // becomes 5.
        return CollectionUtils.isCollectionEmpty(items) ? 0 : position + 1;
    }

    private void updateRecommendPosition() {
        if (mode == 1 || CollectionUtils.isCollectionEmpty(items)
                || CollectionUtils.isCollectionEmpty(userList)) {
            // Mode 1, or an empty video or user list, hides the row.
            recommendPosition = -1;
        } else {
            // An existing position is kept as it is; only a newly computed one has the header
            // count added.
            if (-1 == recommendPosition) {
                // Example with one header: 3 items put the row at 3 + 1 = 4, while 20 items cap it
                // at 7 + 1 = 8, just after the seventh video.
                if (items.size() < 7) {
                    recommendPosition = items.size();
                } else {
                    recommendPosition = 7;
                }
                recommendPosition = recommendPosition + getHeaderCount();
            }
        }
    }

    /**
     * The given position is treated as a base and has the header count added to it, unless a list
     * is empty, in which case the row is removed.
     */
    public final void setRecommendPosition(int position) {
        // The argument is compared with the stored value, which already includes the header count;
        // with one header, passing 3 stores 4. Passing -1 clears the field, but
        // updateRecommendPosition then derives the default position again.
        if (recommendPosition != position) {
            recommendPosition = -1 == position ? -1 : position + getHeaderCount();
            updateRecommendPosition();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onFollowsCacheUpdate() {
        FollowCache followsCache = FollowCache.getInstance();

        // Sets each item's follow flag from the cache by poster uid, then redraws the whole list.
        for (int i = 0; i < items.size(); i++) {
            VideoSimpleItem item = items.get(i);
            if (followsCache.isFollowing(item.poster_uid)) {
                item.followPoster();
            } else {
                item.unfollowPoster();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final void onListEmpty() {
        // A non-empty list is emptied and then dropped; a null or already empty list is left as it
        // is.
        if (null != userList && userList.size() > 0) {
            userList.clear();
            userList = null;
        }
        if (null != recommendIds) {
            recommendIds = null;
        }
        // With no users left, the recompute sets recommendPosition to -1 and the row disappears.
        updateRecommendPosition();
        notifyDataSetChanged();
    }

    /**
     * Always reports position 0 to the recommend row's holders.
     */
    private final static class PositionProvider implements RecommendViewHolder.PositionProvider {
        @Override
        public final int getPosition() {
            return 0;
        }
    }
}
