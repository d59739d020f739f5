/*
 * Handles a not-interested choice for one entry of the nearby video adapter. It removes the item,
 * refreshes the list, sends the not-interest request for the post, shows a default toast, and
 * queues a stat event with the video id, dispatch id, unsigned poster uid and fixed refer and tab
 * values. Positions outside the list are ignored.
 */
package com.eldatia.share.ui.home.adapter;

import com.eldatia.share.proto.VideoNotInterestLet;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.stat.BLiveStatApi;
import com.eldatia.share.ui.detail.notinterest.SelectCallbacks.OnItemSelectedListener;

import java.util.HashMap;

import sg.bigo.common.ToastUtils;

final class ItemRemoveListener implements OnItemSelectedListener {
    final NearbyVideoAdapter owner;

    ItemRemoveListener(NearbyVideoAdapter nearbyVideoAdapter) {
        this.owner = nearbyVideoAdapter;
    }

    @Override // com.eldatia.share.ui.detail.notinterest.SelectCallbacks.OnItemSelectedListener
    public final void onItemSelected(int position) {
        if (position >= 0 && position < this.owner.items.size()) {
            // The stored highlight index would point at a shifted item once the list shrinks, so
            // it is cleared first.
            this.owner.highlightedPosition = -1;
            VideoSimpleItem videoSimpleItem = (VideoSimpleItem) this.owner.items.remove(position);
            this.owner.notifyItemRemoved(position);
            // Every remaining row is rebound because positions after the removed one move down by
            // one and holders keep their own position.
            this.owner.notifyItemRangeChanged(0, this.owner.getItemCount());
            long postId = videoSimpleItem.post_id;
            ToastUtils.showDefaultToast();
            VideoNotInterestLet.postNotInterest(postId);
            int posterUid = videoSimpleItem.poster_uid;
            String dispatchId = videoSimpleItem.dispatchId;
            HashMap<String, String> params = new HashMap<>();
            params.put("video_id", String.valueOf(postId));
            params.put("dispatch_id", dispatchId);
            // The int uid carries an unsigned 32-bit value, so it is widened and masked before
            // formatting, e.g. -1 is reported as 4294967295.
            params.put("up_uid", String.valueOf(((long) posterUid) & 4294967295L));
            params.put("refer", "nearby");
            params.put("bottom_tab", "1");
            BLiveStatApi.getInstance().reportGeneralEventDefer("0202011", params);
        }
    }
}
