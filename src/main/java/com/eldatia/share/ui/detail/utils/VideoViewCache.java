/*
 * Process-wide pool of full video detail views, reused across pages when ViewCachePolicy enables
 * it. obtainView takes a pooled holder or inflates a new one, preferring the main activity's
 * context over the requesting activity. recycleViews detaches holders from their parents, resets
 * touch listeners and animations on leaf views, and keeps at most three. clearPool empties the
 * pool. obtainView and recycleViews are marked for the main thread, and the LinkedList queue has
 * no locking of its own.
 */
package com.eldatia.share.ui.detail.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.MainThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;

import com.eldatia.share.R;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.view.videos.VideoDetailActivity;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.utils.NotchScreenUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.DisplayUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;

public class VideoViewCache {
    private static VideoViewCache instance;
    private Queue<VideoDetailViewHolder> viewPool = new LinkedList();

    private VideoViewCache() {
    }

    /**
     * Creates the single instance on the first call, checking again inside the class lock so that
     * concurrent first calls build only one.
     */
    public static VideoViewCache getInstance() {
        if (instance == null) {
            synchronized (VideoViewCache.class) {
                if (instance == null) {
                    instance = new VideoViewCache();
                }
            }
        }
        return instance;
    }

    @MainThread
    public final VideoDetailViewHolder obtainView(AppBaseActivity appBaseActivity) {
        Context context;
        VideoDetailViewHolder videoDetailViewHolder;
        // The weak reference to MainActivity is used while its context is still alive; otherwise
        // the requesting activity serves as the context.
        WeakReference mainContext = MainActivity.getMainContext();
        if (mainContext == null) {
            context = null;
        } else {
            context = (Context) mainContext.get();
        }
        if (context == null) {
            context = appBaseActivity;
        }
        // With caching off, a fresh view is inflated from the requesting activity on every call
        // and no notch padding is added.
        if (!ViewCachePolicy.INSTANCE.isVideoViewCacheEnabled()) {
            videoDetailViewHolder = new VideoDetailViewHolder(LayoutInflater.from(appBaseActivity).inflate(R.layout.video_detail_full, null, false));
        } else {
            videoDetailViewHolder = this.viewPool.poll();
            // A pooled holder whose root still has a parent is in use elsewhere and is dropped
            // instead of reused; poll has already removed it from the queue.
            if (!(videoDetailViewHolder == null || videoDetailViewHolder.rootView.getParent() == null)) {
                videoDetailViewHolder = null;
            }
            if (videoDetailViewHolder == null) {
                View rootView = LayoutInflater.from(context).inflate(R.layout.video_detail_full, null, false);
                // On notch screens the info view's top padding grows by the status bar height, for
                // example 10px plus a 24px bar gives 34px, but only when the view's context is an
                // Activity. Pooled views keep this padding, since resetViewTree does not change
                // it.
                if (NotchScreenUtils.hasNotch(AppContextHolder.getContext()) && rootView != null) {
                    View infoView = rootView.findViewById(R.id.video_info);
                    if (infoView != null) {
                        Context viewContext = infoView.getContext();
                        if (viewContext instanceof Activity) {
                            int statusBarHeight = DisplayUtils.getStatusBarHeight((Activity) viewContext);
                            infoView.setPadding(infoView.getPaddingLeft(), statusBarHeight + infoView.getPaddingTop(), infoView.getPaddingRight(), infoView.getPaddingBottom());
                        }
                    }
                }
                videoDetailViewHolder = new VideoDetailViewHolder(rootView);
            }
        }
        return videoDetailViewHolder;
    }

    /**
     * Drops every pooled holder, so the pool keeps no views or their contexts afterwards.
     */
    public final void clearPool() {
        this.viewPool.clear();
        LogDelegate.debug("ViewCacheHelper", "homeActivity destroy,release views!");
    }

    @MainThread
    public final void recycleViews(List<VideoDetailViewHolder> list) {
        // Nothing is stored when caching is off, when the list is null or empty, or when the pool
        // already holds three holders.
        if (!ViewCachePolicy.INSTANCE.isVideoViewCacheEnabled()) {
            Logger.info("like-cfg", "not store view");
        } else if (list != null && !list.isEmpty() && this.viewPool.size() < 3) {
            for (VideoDetailViewHolder videoDetailViewHolder : list) {
                // Holders whose activity is finished, or whose root belongs to a
                // VideoDetailActivity, are skipped. Each root's context is cast to
                // AppBaseActivity.
                if (!((AppBaseActivity) videoDetailViewHolder.rootView.getContext()).isFinished() && !(videoDetailViewHolder.rootView.getContext() instanceof VideoDetailActivity)) {
                    ViewParent parent = videoDetailViewHolder.rootView.getParent();
                    // Detaching the root lets obtainView accept it later, because holders that are
                    // still attached get dropped there.
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(videoDetailViewHolder.rootView);
                    }
                    if (videoDetailViewHolder.rootView instanceof ViewGroup) {
                        resetViewTree((ViewGroup) videoDetailViewHolder.rootView);
                    }
                    this.viewPool.add(videoDetailViewHolder);
                    // Stops once the pool reaches three; for example, with one pooled and five
                    // offered, only the first two eligible holders are added.
                    if (this.viewPool.size() >= 3) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Walks the tree depth first. Leaf views lose their touch listener and have any animation
     * reset and cleared, while view groups are only descended into.
     */
    private void resetViewTree(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                resetViewTree((ViewGroup) childAt);
            } else {
                childAt.setOnTouchListener(null);
                Animation animation = childAt.getAnimation();
                if (animation != null) {
                    animation.reset();
                }
                childAt.clearAnimation();
            }
        }
    }
}
