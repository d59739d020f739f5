/*
 * Plays the double-tap like burst inside parent. scheduleAdd posts a PendingAddRunnable to the UI
 * thread, which reuses or builds a tagged ImageView and adds it to parent; the hierarchy listener
 * onChildViewAdded spots the tag and starts an AnimatorSet recorded in animatorViews. When that
 * set ends, AnimatorEndListener posts a ViewRemoveRunnable, and onChildViewRemoved counts
 * runningCount down, calls onIdle at zero and keeps the view for reuse. Detaching parent runs
 * release, which cancels pending adds, ends running sets and queues their views for removal;
 * destroy also unhooks the listeners. Every step checks canAnimate first.
 */
package com.eldatia.share.ui.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.eldatia.share.R;
import com.eldatia.share.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Random;

import sg.bigo.common.ThreadUtils;

/**
 * description： 双击点赞特效的管理类。
 */
public final class FloatingView implements View.OnAttachStateChangeListener,
        ViewGroup.OnHierarchyChangeListener {

    public static String TAG = "LikeAnimManager";
    /**
     * Written as the tag on every view this class creates; findAnimView matches the same text
     * written as a literal.
     */
    private final String animTag = "anim_view";
    private Context context;
    /**
     * Set by release and cleared on reattach; while true canAnimate fails, so adds, animations and
     * recycling all stop.
     */
    private boolean detached;
    private ViewGroup parent;
    private FloatingViewListener idleListener;

    /**
     * Views that finished animating and left parent, reused by PendingAddRunnable; at most nine
     * are kept.
     */
    private Queue<ImageView> recycledViews = new LinkedList<>();
    /**
     * Adds posted but not yet run, kept so release can pull them from the UI thread queue.
     */
    private Queue<PendingAddRunnable> pendingAdds = new LinkedList<PendingAddRunnable>();

    //这个Map用来记录正在执行动画的Anim和对应的View，用来在宿主View detached的时候
    //让动画停止运行并remove掉对应的View和移除监听
    Map<Animator, View> animatorViews = new HashMap<>(8);

    /**
     * Animations started and not yet counted off in onChildViewRemoved; release sets it back to
     * zero without calling onIdle.
     */
    private int runningCount = 0;
    private Random random = new Random();

    public interface FloatingViewListener {
        void onIdle();
    }

    /**
     * 构造方法
     * @param context
     * @param parent 动画容器View
     */
    public FloatingView(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        this.parent.addOnAttachStateChangeListener(this);
        // A ViewGroup holds one hierarchy listener, so this replaces any listener already set on
        // parent; destroy sets it back to null.
        this.parent.setOnHierarchyChangeListener(this);
    }

    @Override
    public void onChildViewAdded(final View parent, View child) {
        //执行动画
        ImageView animView = findAnimView(child);
        // Untagged children of parent are ignored, so only views added by PendingAddRunnable
        // animate.
        if (animView != null) {
            if (!canAnimate()) {
                // The view is still taken out, but runningCount is not raised, so there is nothing
                // to count off later.
                removeViewAsync(animView);
                return;
            }

            // Raised before the set starts, so isAnimating reports true at once.
            runningCount++;
            //第一个动画
            Animator alphaIn = ObjectAnimator.ofFloat(animView, View.ALPHA, 0.f, 1.f);
            alphaIn.setDuration(160);
            //第二个动画
            Animator alphaOut = ObjectAnimator.ofFloat(animView, View.ALPHA, 1.f, 0.f);
            alphaIn.setDuration(320);
            alphaOut.setStartDelay(600);
            AnimatorSet alpha = new AnimatorSet();
            alpha.playTogether(alphaIn, alphaOut);
            alpha.setInterpolator(new LinearInterpolator());
            //第三个动画
            Animator translate = ObjectAnimator.ofFloat(animView,
                    View.TRANSLATION_Y, 0.f, -ScreenUtils.dipToPxFloat(71.0f));
            alphaIn.setDuration(320);
            // The view rises by 71 dp, converted to pixels, after a 600 ms delay.
            translate.setStartDelay(600);
            translate.setInterpolator(new LinearInterpolator());
            //第四个动画  跳跃
            Animator scaleInAndOut1 = ObjectAnimator.ofPropertyValuesHolder(animView,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1.6f, 0.9f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.6f, 0.9f));
            scaleInAndOut1.setDuration(160);
            scaleInAndOut1.setInterpolator(new AccelerateDecelerateInterpolator());
            //第五个动画  图片跳动
            Animator scaleInAndOut2 = ObjectAnimator.ofPropertyValuesHolder(animView,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0.9f, 1.2f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.9f, 1.2f));
            scaleInAndOut2.setDuration(160);
            scaleInAndOut2.setInterpolator(new AccelerateDecelerateInterpolator());
            //第六个动画  跳跃
            Animator scaleInAndOut3 = ObjectAnimator.ofPropertyValuesHolder(animView,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f, 1.0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f, 1.0f));
            scaleInAndOut3.setDuration(160);
            scaleInAndOut3.setInterpolator(new AccelerateDecelerateInterpolator());

            Animator scaleInAndOut4 = ObjectAnimator.ofPropertyValuesHolder(animView,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.6f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.6f));
            scaleInAndOut4.setDuration(320);
            scaleInAndOut4.setStartDelay(120);
            scaleInAndOut4.setInterpolator(new DecelerateInterpolator());

            AnimatorSet scaleInAndOut = new AnimatorSet();
            alpha.playSequentially(scaleInAndOut1, scaleInAndOut2, scaleInAndOut3, scaleInAndOut4);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(alpha, scaleInAndOut, translate);
            // Mapping the set to its view lets AnimatorEndListener and release find the view to
            // remove.
            animatorViews.put(animatorSet, animView);
            animatorSet.addListener(new AnimatorEndListener(this));
            animatorSet.start();
        }
    }

    /**
     * The count is only touched here while animation is allowed; release resets it to zero, and
     * the views it removed, which may leave after a reattach, are not counted down again.
     */
    @Override
    public void onChildViewRemoved(View parent, View child) {
        ImageView animView = findAnimView(child);
        if (animView != null && canAnimate() && runningCount > 0) {
            runningCount--;
            if (runningCount == 0 && idleListener != null) {
                // onIdle fires only on the step from one to zero, not on every removal.
                idleListener.onIdle();
            }
            // The check passes up to size 8, so the queue can hold nine views; later ones are
            // dropped.
            if (recycledViews.size() <= 8) {
                //限制回收列表的大小，多了也没啥意义，还浪费内存
                recycledViews.add(animView);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Only clears the flag; views dropped by release stay dropped and the count starts again
        // from zero.
        detached = false;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        release();
    }

    /**
     * Returns the view as an ImageView when its tag under id_double_click_anim_view is the string
     * "anim_view", else null; the cast holds for the views PendingAddRunnable tags.
     */
    private static ImageView findAnimView(View view) {
        Object tag = view.getTag(R.id.id_double_click_anim_view);
        if (tag != null && tag instanceof String
                && TextUtils.equals(tag.toString(), "anim_view")) {
            return (ImageView) view;
        } else {
            return null;
        }
    }

    private void release() {
        // Runs once per detach; a second call before reattaching does nothing.
        if (!detached) {
            detached = true;
            //取消待执行的添加任务
            for (PendingAddRunnable r : pendingAdds) {
                // Each runnable leaves pendingAdds when it runs, so every entry here is still
                // waiting in the queue.
                ThreadUtils.removeCallbacks(r);
            }
            //扔掉所有正在执行的动画和View
            Iterator<Map.Entry<Animator, View>> iterator = animatorViews.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Animator, View> entry = iterator.next();
                Animator key = entry.getKey();
                if (key != null) {
                    // Listeners go first so end() does not call AnimatorEndListener, which would
                    // remove entries from the map during this iteration.
                    key.removeAllListeners();
                    if (key.isRunning()) {
                        key.end();
                    }
                }
                // detached is already true, so when these views leave, onChildViewRemoved neither
                // counts nor recycles them.
                removeViewAsync(entry.getValue());
            }
            animatorViews.clear();
            runningCount = 0;
            //清空回收列表
            recycledViews.clear();
        }
    }

    /**
     * Afterwards parent is null, so canAnimate stays false and scheduleAdd does nothing.
     */
    public void destroy() {
        release();
        for (ImageView recycledView : recycledViews) {
            recycledView.removeOnAttachStateChangeListener(this);
        }
        parent.removeOnAttachStateChangeListener(this);
        parent.setOnHierarchyChangeListener(null);
        parent = null;
        idleListener = null;
        context = null;
    }

    /**
     * One queued add; layoutParams decides both the size and the pivot of the view it adds.
     */
    private final class PendingAddRunnable implements Runnable {
        //待执行的添加动画View的任务
        private ViewGroup.LayoutParams layoutParams;

        PendingAddRunnable(ViewGroup.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
        }

        @Override
        public void run() {
            // Leaves pendingAdds first so the list only holds runnables still waiting.
            pendingAdds.remove(this);
            // Parent may have detached or been released between scheduling and running.
            if (!canAnimate()) {
                return;
            }
            ImageView view = recycledViews.poll();
            // A recycled view that still has a parent is pulled out and discarded, and a new view
            // is built in its place.
            if (view == null || view.getParent() != null) {
                if (view != null) {
                    ViewGroup parentView = (ViewGroup) view.getParent();
                    if (parentView != null) {
                        parentView.removeView(view);
                    }
                }
                view = new ImageView(context);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setImageResource(R.drawable.icon_video_like);
                // Pivot is the centre from integer halves, e.g. width 101 gives 50; recycled views
                // keep the pivot of the params they were built with, and WRAP_CONTENT (-2) gives
                // -1.
                view.setPivotX(layoutParams.width / 2);
                view.setPivotY(layoutParams.height / 2);
                view.setTag(R.id.id_double_click_anim_view, animTag);
            }

            // Clears what a previous animation left; alpha 0 keeps the view invisible until its
            // animation starts.
            view.setAlpha(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setTranslationY(0);
            view.setTranslationX(0);
            // Rotation is an even angle from -30 to 30 degrees: nextInt(16) gives 0 to 15,
            // doubled, with a random sign, e.g. 7 with false gives -14.
            view.setRotation((random.nextBoolean() ? 1 : -1) * random.nextInt(16) * 2);
            // Adding the view fires onChildViewAdded, which starts its animation.
            parent.addView(view, layoutParams);
        }
    }

    /**
     * Removal is posted to the view's own queue, so it runs after the animator or hierarchy
     * callback that asked for it.
     */
    void removeViewAsync(View view) {
        view.post(new ViewRemoveRunnable(this, view));
    }

    /**
     * 添加点赞View，添加后播放动画
     * @param layoutParams 点赞View的布局参数
     */
    public void scheduleAdd(ViewGroup.LayoutParams layoutParams) {
        if (!canAnimate()) {
            return;
        }
        PendingAddRunnable pendingAddRunnable = new PendingAddRunnable(layoutParams);
        // Recorded so release can cancel it if parent detaches before it runs.
        pendingAdds.add(pendingAddRunnable);
        ThreadUtils.runOnUiThread(pendingAddRunnable);
    }

    public boolean isAnimating() {
        return runningCount > 0;
    }

    /**
     * Holds one listener; a new call replaces the old one.
     */
    public void setIdleListener(FloatingViewListener listener) {
        idleListener = listener;
    }

    /**
     * Requires not released, a parent present, and that parent attached to its window.
     */
    private boolean canAnimate() {
        return !detached && parent != null && android.support.v4.view.ViewCompat.isAttachedToWindow(parent);
    }
}
