/*
 * Bridges puller load events into a VideoDataCursor. When a batch loads, it converts the raw items
 * to detail entries through the cursor's data source, appends only those whose post id the cursor
 * lacks, and hands the whole accumulated list to the cursor's listener. Insert, remove and
 * content-change events are ignored.
 */
package com.eldatia.share.ui.detail.cursor;

import android.support.annotation.NonNull;

import com.eldatia.share.proto.puller.VideoDetailDataSource.DetailData;
import com.eldatia.share.proto.puller.VideoPuller;

import java.util.List;

import sg.bigo.log.LogDelegate;

final class CursorLoadListener implements VideoPuller.VideoItemListener {
   final VideoDataCursor cursor;

   CursorLoadListener(VideoDataCursor cursor) {
      this.cursor = cursor;
   }

   @Override
   public final void onVideoItemInsert(@NonNull Object item, int position) {
   }

   @Override
   public final void onVideoItemRemove(@NonNull Object item) {
   }

   @Override
   public final void onVideoItemLoad(boolean refreshed, @NonNull List list) {
      if (refreshed) {
         LogDelegate.debug("VideoDataCursor", "onVideoItemLoad has benn refreshed");
      }

      // An empty batch appends nothing and notifies no one, even on refresh.
      if (list.size() > 0) {
         // Append only posts the cursor does not hold yet.
         for (DetailData data : this.cursor.dataSource.toDetailList(list)) {
            if (!this.cursor.postIds.contains(data.postId)) {
               this.cursor.postIds.add(data.postId);
               this.cursor.items.add(data);
            }
         }

         if (this.cursor.listener != null) {
            this.cursor.listener.onVideoItemLoad(refreshed, this.cursor.items);
         }
      }

   }

   @Override
   public final void onVideoItemContentChange(@NonNull List list, int... positions) {
   }
}
