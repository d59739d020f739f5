/*
 * RecyclerView adapter for a list of video posts and banners, built on BaseVideoAdapter. The
 * constructor adds a thin divider decoration and creates one VideoAutoPlayDetector that every
 * PostViewHolder shares. setItems activates the detector unless an ItemChecker says otherwise,
 * updatePageStay pauses it, and onDestroy stops it. Base view type 0 is mapped to 21 for posts,
 * type 2 makes banners, and a non-empty payload list goes to PostViewHolder.bindPayload one
 * payload at a time.
 */
package com.eldatia.share.ui.home.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.eldatia.share.R;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.ui.detail.utils.VideoAutoPlayDetector;
import com.eldatia.share.ui.home.adapter.holder.BannerViewHolder;
import com.eldatia.share.ui.home.adapter.holder.PostViewHolder;
import com.eldatia.share.ui.home.base.BaseVideoAdapter;
import com.eldatia.share.ui.views.GridSpacingItemDecoration;
import com.eldatia.share.utils.ScreenUtils;

import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.CollectionUtils;

public class VideoListAdapter extends BaseVideoAdapter<VideoSimpleItem, RecyclerView.ViewHolder> {
    /**
     * Optional gate for autoplay; when null, the detector is always activated on setItems.
     */
    private BaseVideoAdapter.ItemChecker listener;
    private VideoAutoPlayDetector playerHelper;
    /**
     * Read only when a post holder is created, so a later change affects new holders only.
     */
    public String sourceTag;

    public VideoListAdapter(RecyclerView recyclerView, BaseVideoAdapter.ItemChecker itemChecker) {
        this(recyclerView, itemChecker, null);
    }

    public VideoListAdapter(RecyclerView recyclerView, BaseVideoAdapter.ItemChecker itemChecker, String sourceTag) {
        super(recyclerView);
        this.listener = itemChecker;
        // A half-dp divider may come out as 0 px, so it is clamped to 1 px before the byte cast.
        int dividerHeight = ScreenUtils.dpToPxDouble(0.5);
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration((byte) 1, (byte) (dividerHeight <= 0 ? 1 : dividerHeight), AppContextHolder.getContext().getResources().getColor(R.color.colorE9E9E9), 1));
        this.playerHelper = new VideoAutoPlayDetector(this.recyclerView);
        this.sourceTag = sourceTag;
    }

    @Override // com.eldatia.share.ui.home.base.BaseVideoAdapter
    public final void appendItems(List<VideoSimpleItem> list) {
        // Only the appended range is announced, e.g. 10 existing rows plus 5 new ones notifies
        // positions 10 to 14.
        int startPosition = getItemCount();
        this.items.addAll(list);
        notifyItemRangeInserted(startPosition, list.size());
    }

    @Override // com.eldatia.share.ui.home.base.BaseVideoAdapter
    public final int getItemViewType(int position) {
        int itemViewType = super.getItemViewType(position);
        // Type 0 from the base class becomes 21 so it matches the post branch of
        // onCreateViewHolder; other types pass through unchanged.
        return itemViewType == 0 ? 21 : itemViewType;
    }

    @Override // com.eldatia.share.ui.home.base.BaseVideoAdapter
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PostViewHolder) {
            ((PostViewHolder) viewHolder).bind(position, getVideoItem(position));
        } else if (viewHolder instanceof BannerViewHolder) {
            ((BannerViewHolder) viewHolder).bindBanner();
        }
    }

    @Override // com.eldatia.share.ui.home.base.BaseVideoAdapter
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        // With no payloads this is a full bind through the base class; otherwise payloads are
        // applied only to post holders, and banners ignore partial updates.
        if (CollectionUtils.isCollectionEmpty(payloads)) {
            super.onBindViewHolder(viewHolder, position, payloads);
        } else if (viewHolder instanceof PostViewHolder) {
            for (Object payload : payloads) {
                ((PostViewHolder) viewHolder).bindPayload(position, getVideoItem(position), payload);
            }
        }
    }

    @Override // com.eldatia.share.ui.home.base.BaseVideoAdapter
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (21 == viewType) {
            // The onListEmpty value is passed to the holder as is; subclasses can override it.
            viewHolder = new PostViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_vlog_hot, viewGroup, false), this.recyclerView, this.playerHelper, this.sourceTag, onListEmpty());
        } else if (2 == viewType) {
            viewHolder = new BannerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_hot_banner, viewGroup, false));
        }
        return viewHolder;
    }

    @Override // com.eldatia.share.ui.home.base.BaseVideoAdapter
    public void onDestroy() {
        if (this.playerHelper != null) {
            this.playerHelper.stop();
        }
    }

    public int onListEmpty() {
        return 5;
    }

    @Override // com.eldatia.share.ui.home.base.BaseVideoAdapter
    public final void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        // Holders that can autoplay are paused when they leave the window, so playback does not
        // continue off-list.
        if (viewHolder instanceof VideoAutoPlayDetector.AutoPlayItem) {
            ((VideoAutoPlayDetector.AutoPlayItem) viewHolder).pause();
        }
    }

    /**
     * Forwards the flag to the detector unchanged; the caller decides when the page counts as
     * paused.
     */
    public final void updatePageStay(boolean paused) {
        if (this.playerHelper != null) {
            this.playerHelper.setPaused(paused);
        }
    }

    @Override // com.eldatia.share.ui.home.base.BaseVideoAdapter
    public final void setItems(List<VideoSimpleItem> list) {
        this.items.clear();
        this.items.addAll(list);
        // The old list is replaced as a whole, so a full refresh is used instead of range
        // notifications.
        notifyDataSetChanged();
        if (this.playerHelper != null) {
            // Autoplay is enabled after every reset unless an ItemChecker is set and its check
            // returns false.
            this.playerHelper.setActive(this.listener == null || this.listener.check());
        }
    }
}
