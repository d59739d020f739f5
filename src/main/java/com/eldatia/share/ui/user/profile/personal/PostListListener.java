/*
 * Keeps the fragment's list adapter in step with the video puller. Single inserts and removals are
 * converted from VideoPost to VideoSimpleItem and applied to the adapter. A load replaces the
 * adapter's items with a copy of the puller's full list, and a content change refreshes one
 * matching item. Every path ends by updating the empty-view state. A refreshing load also
 * schedules cover preloading when the fragment is visible to the user.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.support.annotation.NonNull;

import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.proto.puller.VideoPuller;

import java.util.List;

final class PostListListener implements VideoPuller.VideoItemListener {
    final BaseUserPostFragment fragment;

    PostListListener(BaseUserPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onVideoItemInsert(@NonNull Object object, int position) {
        VideoPost post = (VideoPost)object;
        VideoSimpleItem item = new VideoSimpleItem();
        // The adapter holds VideoSimpleItem copies, so each incoming VideoPost is copied into a
        // new item before insertion.
        item.copyFromVideoPost(post);
        this.fragment.mListAdapter.insertItem(item, position);
        this.fragment.mListAdapter.notifyDataSetChanged();
        this.fragment.updateEmptyViewState();
    }

    @Override
    public final void onVideoItemRemove(@NonNull Object object) {
        VideoPost post = (VideoPost)object;
        VideoSimpleItem item = new VideoSimpleItem();
        item.copyFromVideoPost(post);
        // The item passed here is a new copy, not the instance the adapter already holds.
        this.fragment.mListAdapter.removeItem(item);
        this.fragment.updateEmptyViewState();
    }

    @Override
    public final void onVideoItemLoad(boolean refresh, List list) {
        // The list argument is not used for the replacement. The adapter is rebuilt from a copy of
        // every item the puller currently holds.
        this.fragment.mListAdapter.setItems(this.fragment.changeVideoPostsToVideoSimpleItems(this.fragment.mVideoPuller.copyItems()));
        // The loaded list then goes through the content-change path, which updates a single item
        // only when the list has exactly one element.
        this.onVideoItemContentChange(list);
        if (this.fragment.mVisibleListItemFinder != null) {
            this.fragment.mVisibleListItemFinder.reset();
        }

        // A non-refresh load stops here, after the visible-item finder has been reset, and
        // schedules no cover preload.
        if (!refresh) {
            return;
        }

        if (this.fragment.mCoverPreloadHelper != null && this.fragment.getUserVisibleHint()) {
            this.fragment.mCoverPreloadHelper.scheduleWork();
        }
    }

    @Override
    public final void onVideoItemContentChange(@NonNull List list, int... payloads) {
        VideoSimpleItem item;
        // Only a one-element list updates an item; for any other size, only the empty-view state
        // is refreshed. Example: a list of three changed posts touches no adapter item.
        if (list.size() == 1) {
            item = this.fragment.mListAdapter.findItemById(((VideoPost)list.get(0)).post_id);
            if (item != null) {
                item.copyFromVideoPost((VideoPost)list.get(0));
            }

            this.fragment.mListAdapter.updateItem(item, payloads);
        }

        this.fragment.updateEmptyViewState();
    }
}
