/*
 * Delivers a content change to item listeners on the UI thread. notifyItemChanged copies the
 * listener list and posts this task. run then calls onVideoItemContentChange on each non-null
 * listener, passing the one-item list and the positions.
 */
package com.eldatia.share.proto.puller;

import java.util.ArrayList;

final class ItemContentChangeTask implements Runnable {
    final VideoPuller puller;
    final ArrayList listeners;
    final ArrayList items;
    final int[] positions;

    ItemContentChangeTask(VideoPuller videoPuller, ArrayList list, ArrayList changed, int[] positions) {
        this.puller = videoPuller;
        this.listeners = list;
        this.items = changed;
        this.positions = positions;
    }

    @Override
    public final void run() {
        for (VideoPuller.VideoItemListener listener : (ArrayList<VideoPuller.VideoItemListener>) listeners) {
            if (listener != null) {
                listener.onVideoItemContentChange(items, positions);
            }
        }
    }
}
