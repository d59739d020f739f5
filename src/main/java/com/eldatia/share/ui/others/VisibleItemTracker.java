/*
 * Once registered as a RecyclerView child attach listener, records the highest adapter position
 * seen among attached children. collectPostIds then lists the post ids of up to 30 items after
 * that position. saveAndReset parks the recorded position and starts over from -1, and restore
 * brings the parked value back.
 */
package com.eldatia.share.ui.others;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.ui.home.VideoItemSource;

import java.util.ArrayList;
import java.util.List;

public final class VisibleItemTracker implements RecyclerView.OnChildAttachStateChangeListener {

    private final RecyclerView recyclerView;

    /**
     * -1 means no position has been recorded.
     */
    private int savedPosition = -1;
    private int lastVisiblePosition = -1;

    public VisibleItemTracker(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void saveAndReset() {
        savedPosition = lastVisiblePosition;
        lastVisiblePosition = -1;
    }

    public void restore() {
        lastVisiblePosition = savedPosition;
        savedPosition = -1;
    }


    public List<Long> collectPostIds(VideoItemSource source){
        int size = source.getCount();
        List<Long> idList = null;
        // Returns null, not an empty list, when nothing has been seen or the last seen item is
        // already the final one. For example, with size 10 and last position 7, it returns the ids
        // of items 8 and 9. Null items are skipped and do not count toward the 30-id limit.
        if (-1 != lastVisiblePosition && lastVisiblePosition < size - 1) {
            idList = new ArrayList<>();
            for (int i = lastVisiblePosition+1; i < size; i++) {
                VideoSimpleItem simpleItem = source.getVideoItem(i);
                if (simpleItem != null) {
                    idList.add(simpleItem.post_id);
                }
                if (idList.size() >= 30) {
                    break;
                }
            }
        }
        return idList;

    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        if (recyclerView == null)
            return;
        int position = recyclerView.getChildAdapterPosition(view);
        // -1 is RecyclerView.NO_POSITION, returned when the view has no known adapter position.
        if (-1 == position)
            return;
        // The recorded position only grows; scrolling back up does not lower it.
        if(position > lastVisiblePosition){
            lastVisiblePosition = position;
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }
}
