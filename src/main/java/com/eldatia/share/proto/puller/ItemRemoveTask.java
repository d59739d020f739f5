/*
 * Posted by VideoPuller.notifyItemRemoved, it calls onVideoItemRemove with the removed item on
 * each non-null listener in the copied list.
 */
package com.eldatia.share.proto.puller;

import android.os.Parcelable;

import java.util.ArrayList;

final class ItemRemoveTask implements Runnable {
    final VideoPuller puller;
    final ArrayList listeners;
    final Parcelable item;

    ItemRemoveTask(VideoPuller videoPuller, ArrayList list, Parcelable item) {
        this.puller = videoPuller;
        this.listeners = list;
        this.item = item;
    }

    @Override
    public final void run() {
        for (VideoPuller.VideoItemListener listener : (ArrayList<VideoPuller.VideoItemListener>) listeners) {
            if (listener != null) {
                listener.onVideoItemRemove(item);
            }
        }
    }
}
