/*
 * Posted to the UI thread by VideoPuller.notifyItemInserted. It hands the new item to each
 * non-null listener in the copied list through onVideoItemInsert.
 */
package com.eldatia.share.proto.puller;

import android.os.Parcelable;

import java.util.ArrayList;

final class ItemInsertTask implements Runnable {
    final VideoPuller puller;
    final ArrayList listeners;
    final Parcelable item;
    final int position;

    ItemInsertTask(VideoPuller videoPuller, ArrayList list, Parcelable item) {
        this.puller = videoPuller;
        this.listeners = list;
        this.item = item;
        // The position is fixed at 0, so listeners are always told the item sits at the head.
        this.position = 0;
    }

    @Override
    public final void run() {
        for (VideoPuller.VideoItemListener listener : (ArrayList<VideoPuller.VideoItemListener>) listeners) {
            if (listener != null) {
                listener.onVideoItemInsert(item, position);
            }
        }
    }
}
