/*
 * Base RecyclerView adapter for video lists whose rows are a run of leading typed rows followed by
 * the video items. Every adapter position is the header count plus an index into items. The add,
 * remove, update and lookup methods convert between the two before notifying RecyclerView. It also
 * serves as a VideoItemSource that returns null for typed rows. Paused/resumed transitions and
 * posted RefreshTask runs send payload-only change notifications over the children currently
 * attached, through updatePageStay.
 */
package com.eldatia.share.ui.home.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.ui.home.VideoItemSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.common.ThreadUtils;

public abstract class BaseVideoAdapter<R extends VideoSimpleItem, T extends
        RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> implements VideoItemSource {

    protected boolean paused;

    public RecyclerView recyclerView;

    public Context context;

    /**
     * View type of each leading row, in order; its size is the header count that offsets every
     * item position.
     */
    protected final List<Integer> itemTypes = new ArrayList<>();

    public final List<R> items = new ArrayList<>();

    public int screenHeight;

    public int screenWidth;

    public BaseVideoAdapter(RecyclerView recyclerView) {
        this.context = recyclerView.getContext();
        this.recyclerView = recyclerView;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    public void onDestroy() {
    }

    protected final void setPaused(boolean paused) {
        // Only a real transition notifies: paused to running calls updatePageStay(true), running
        // to paused calls updatePageStay(false); setting the same value again does nothing.
        if (this.paused && !paused) {
            updatePageStay(true);
        } else if (!this.paused && paused) {
            updatePageStay(false);
        }
        this.paused = paused;
    }

    @Override
    public int getItemViewType(int position) {
        // Typed rows return their stored type; item rows fall back to the superclass default.
        if (position >= 0 && position < getHeaderCount()) {
            return itemTypes.get(position);
        } else {
            return super.getItemViewType(position);
        }
    }

    public final void addLoadingFooter() {
        // Type 2 is added at most once, at the end of the typed rows, and the insertion is
        // notified at that position.
        if (!itemTypes.contains(2)) {
            itemTypes.add(2);
            notifyItemInserted(itemTypes.size() - 1);
        }
    }

    public final void removeItemType(Integer itemType) {
        // Removes only the first row of that type; a type that is not present is ignored.
        int index = itemTypes.indexOf(itemType);
        if (index >= 0) {
            itemTypes.remove(index);
            notifyItemRemoved(index);
        }
    }

    public final boolean hasLoadingFooter() {
        return itemTypes.contains(2);
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getDataCount();
    }

    public final int getHeaderCount() {
        return itemTypes.size();
    }

    /** Number of video items, without the header rows. */
    public final int getDataCount() {
        return items.size();
    }

    public final R findItemById(long postId) {
        // Linear scan comparing post_id; returns null when nothing matches, including for an empty
        // list.
        Iterator iterator = this.items.iterator();

        VideoSimpleItem item;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            item = (VideoSimpleItem) iterator.next();
        } while (item.post_id != postId);

        return (R) item;
    }

    // VideoItemSource interface
    @Override
    public final int getCount() {
        return getItemCount();
    }

    // VideoItemSource interface
    @Override
    public R getVideoItem(int adapterPos) {
        int headerCount = getHeaderCount();
        // Negative positions also take this branch and stay negative, so they return null.
        // Example: with 1 typed row, position 3 maps to items index 2, and position 0 returns
        // null.
        if (adapterPos < 0 || adapterPos >= headerCount) {
            adapterPos -= headerCount;
            int totalCount = getDataCount();
            return (adapterPos >= 0 && adapterPos < totalCount ? items.get(adapterPos) : null);
        } else {
            return null;
        }
    }

    public void setItems(List<R> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void appendItems(List<R> items) {
        int start = this.items.size();
        // The notified range is shifted past the typed rows: with 1 typed row and 10 items,
        // appending 5 notifies from position 11, count 5.
        this.items.addAll(start, items);
        notifyItemRangeInserted(start + getHeaderCount(), items.size());
    }

    public final void updateItem(R item, int... payloadCodes) {
        // indexOfItem already returns an adapter position. A null payloadCodes sends one plain
        // change; otherwise one change is sent per code.
        int index = indexOfItem(item);
        if (index >= 0 && index < getItemCount()) {
            if (payloadCodes == null) {
                notifyItemChanged(index);
            } else {
                for (int code : payloadCodes) {
                    notifyItemChanged(index, code);
                }
            }
        }
    }

    /**
     * remove item
     */
    public final void removeItem(R targetItem) {
        int index = indexOfItem(targetItem);
        if (index >= 0 && index < getHeaderCount()) {
            itemTypes.get(index);
        }

        // Subtracting the header count turns the adapter position into an items index; a missing
        // item (-1) fails the range check.
        int dataIndex = index - getHeaderCount();
        if (dataIndex >= 0 && dataIndex < this.items.size()) {
            this.items.remove(dataIndex);
            notifyItemRemoved(index);
        }
    }

    /**
     * insert item to index in items list
     */
    public final void insertItem(R item, int index) {
        // The index is an items index, and the notification position is shifted by the header count.
        this.items.add(index, item);
        notifyItemInserted(index + getHeaderCount());
    }

    private int indexOfItem(R item) {
        for (int i = 0; i < items.size(); ++i) {
            VideoSimpleItem shareItem = items.get(i);
            if (shareItem.post_id == item.post_id) {
                // Matches by post_id, not by identity; the result is an adapter position (items
                // index plus header count), or -1.
                return i + getHeaderCount();
            }
        }
        return -1;
    }

    /** Rows show per-user state (liked icons, follow buttons): all are redrawn after a login change. */
    public final void notifyLoginStateChanged() {
        notifyDataSetChanged();
    }

    /**
     * This is to refresh item page stats such as page stay..
     */
    public final void postRefresh(BaseTabFragment fragment) {
        // Wraps this adapter and the fragment in a RefreshTask posted with no delay; the task
        // itself checks whether the tab is still visible.
        ThreadUtils.postDelayed(new RefreshTask(this, fragment), 0L);
    }

    void updatePageStay(boolean resume) {
        // Works only on attached children: children at adapter positions 3 to 7 give a range
        // starting at 3 with count 5. Nothing happens without a layout manager or children.
        if (recyclerView.getLayoutManager() != null && recyclerView.getChildCount() != 0) {
            int firstItemPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
            int lastItemPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView
                    .getChildCount() - 1));
            if (resume) {
                // Payload-only notifications let bound holders react without a full rebind; resume
                // sends one code and pause sends two.
                notifyItemRangeChanged(firstItemPosition, lastItemPosition - firstItemPosition + 1, 9);
            } else {
                notifyItemRangeChanged(firstItemPosition, lastItemPosition - firstItemPosition + 1, 4);
                notifyItemRangeChanged(firstItemPosition, lastItemPosition - firstItemPosition + 1, 5);
            }
        }
    }

    public interface ItemChecker {
        boolean check();
    }
}
