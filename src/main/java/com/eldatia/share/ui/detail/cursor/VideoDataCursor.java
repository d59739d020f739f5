/*
 * Keeps an ordered list of video detail entries from a VideoDetailDataSource, with a current index
 * for previous/next navigation. The constructor takes the source's current list and attaches a
 * CursorLoadListener, which appends later loads and notifies the listener given to setListener.
 * release detaches that listener and clears the list. postIds records the ids held in items so
 * later loads skip posts already present.
 */
package com.eldatia.share.ui.detail.cursor;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.eldatia.share.proto.puller.VideoDetailDataSource;
import com.eldatia.share.proto.puller.VideoDetailDataSource.DetailData;
import com.eldatia.share.proto.puller.VideoPuller;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import sg.bigo.common.CollectionUtils;
import sg.bigo.log.LogDelegate;

public final class VideoDataCursor {
   VideoPuller.VideoItemListener<DetailData> listener;
   /**
    * Ids of the entries in items; CursorLoadListener reads and extends it, so it must change
    * together with items.
    */
   Set<Long> postIds;
   List<DetailData> items;
   VideoDetailDataSource dataSource;
   /**
    * -1 after moveToPost misses; setCurrentIndex stores any value unchecked, so it may also point
    * past the end.
    */
   private int currentIndex;
   private VideoPuller.VideoItemListener loadListener;

   public VideoDataCursor(@NonNull VideoDetailDataSource dataSource) {
      this.currentIndex = 0;
      this.postIds = new HashSet<>();
      this.items = new ArrayList<>();
      this.loadListener = new CursorLoadListener(this);
      this.dataSource = dataSource;
      // The initial list is taken before attaching, so later appended loads build on it.
      this.loadItemsFromSource();
      dataSource.attach(this.loadListener);
   }

   // Points the cursor at the given post, or at -1 if it is not loaded.
   public final void moveToPost(long postId) {
      Iterator<DetailData> iterator = this.items.iterator();

      // Linear scan; if a post id occurs twice, the first match wins.
      int index = 0;
      while(iterator.hasNext()) {
         if (iterator.next().postId == postId) {
            this.currentIndex = index;
            return;
         }
         index++;
      }

      this.currentIndex = -1;
   }

   public final void setListener(VideoPuller.VideoItemListener<DetailData> listener) {
      this.listener = listener;
   }

   /**
    * Returns 0 when the index is out of range or the entry there is null.
    */
   public final long getCurrentPostId() {
      if (this.currentIndex >= 0 && this.currentIndex < this.items.size()) {
         DetailData data;
         if ((data = this.items.get(this.currentIndex)) != null) {
            return data.postId;
         }
      }

      return 0L;
   }

   public final int getCurrentIndex() {
      return this.currentIndex;
   }

   public final void setCurrentIndex(int index) {
      this.currentIndex = index;
   }

   public final boolean hasNext() {
      // Example: with 3 items at index 2, 3 < 3 is false, so there is no next; after a miss (-1),
      // hasNext is true whenever any item exists and next() returns item 0.
      return this.currentIndex + 1 < this.size();
   }

   public final boolean hasPrevious() {
      // False at index 0 and after a miss at -1.
      return this.currentIndex - 1 >= 0;
   }

   public final DetailData next() {
      return this.getItem(this.currentIndex + 1);
   }

   public final DetailData previous() {
      return this.getItem(this.currentIndex - 1);
   }

   public final DetailData current() {
      return this.getItem(this.currentIndex);
   }

   public final void saveState(Bundle bundle) {
      this.dataSource.saveState(bundle);
   }

   public final VideoDetailDataSource getDataSource() {
      return this.dataSource;
   }

   public final void preloadCurrent() {
      // Passes the raw index, including -1 after a miss.
      this.dataSource.notifyIndexChange(this.currentIndex);
   }

   public final boolean isEmpty() {
      return CollectionUtils.isCollectionEmpty(this.items);
   }

   public final int size() {
      return this.items == null ? 0 : this.items.size();
   }

   /**
    * Detaches the load listener so no further loads append, then clears the list object that
    * getDetailList returned in the constructor.
    */
   public final void release() {
      LogDelegate.debug("VideoDataCursor", this + " deinit()");
      this.dataSource.recycle(this.loadListener);
      this.items.clear();
   }

   /**
    * Keeps the list object the source returns rather than copying it, and records every post id;
    * duplicates already in that list stay in items.
    */
   private void loadItemsFromSource() {
      this.items = this.dataSource.getDetailList();

      for (DetailData data : this.items) {
         this.postIds.add(data.postId);
      }

   }

   /**
    * Returns null for any index outside 0..size()-1, so next(), previous() and current() return
    * null at either end or after a miss.
    */
   public final DetailData getItem(int index) {
      DetailData data = null;
      if (index >= 0) {
         this.size();
         if (index <= this.size() - 1) {
            data = this.items.get(index);
         }
      }

      return data;
   }

   public final void checkLoadMore() {
      if (!this.dataSource.isSingleFlag()) {
         this.size();
      }

   }
}
