/*
 * Posted by loadItems after the item list is updated. It gives each non-null listener in the
 * copied list the reload flag and the batch just added, after filterItem has run, rather than the
 * whole list.
 */
package com.eldatia.share.proto.puller;

import java.util.ArrayList;
import java.util.List;

final class ItemLoadTask implements Runnable {
    final VideoPuller puller;
    final ArrayList listeners;
    final boolean reload;
    final List items;

    ItemLoadTask(VideoPuller videoPuller, ArrayList list, boolean reload, List result) {
        this.puller = videoPuller;
        this.listeners = list;
        this.reload = reload;
        this.items = result;
    }

    @Override
    public final void run() {
        for (VideoPuller.VideoItemListener listener : (ArrayList<VideoPuller.VideoItemListener>) listeners) {
            if (listener != null) {
                listener.onVideoItemLoad(reload, items);
            }
        }
    }
}
