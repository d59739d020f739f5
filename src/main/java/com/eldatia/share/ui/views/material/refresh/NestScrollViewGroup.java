/*
 * Acts as both a nested scrolling parent and a nested scrolling child, passing vertical nested
 * scrolls from descendants on to its own nested scrolling parent without consuming any distance or
 * velocity itself. Accepting a child's scroll records the axes in parentHelper and starts this
 * view's own vertical nested scroll through childHelper, so later scroll, pre-scroll, fling and
 * pre-fling callbacks can be re-dispatched upward. Stopping the child's scroll clears both in the
 * same order.
 */
package com.eldatia.share.ui.views.material.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;

import sg.bigo.log.LogDelegate;

public class NestScrollViewGroup extends FrameLayout implements NestedScrollingParent, NestedScrollingChild {

    /**
     * Holds the axes of the nested scroll accepted from a descendant; they are set in
     * onNestedScrollAccepted, cleared in onStopNestedScroll and read by getNestedScrollAxes.
     */
    private NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    /**
     * Tracks whether nested scrolling is enabled and which ancestor accepted this view's own
     * nested scroll; every upward dispatch goes through it, so forwarding works only while such a
     * parent exists.
     */
    private NestedScrollingChildHelper childHelper = new NestedScrollingChildHelper(this);

    public NestScrollViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public NestScrollViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestScrollViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开启或者关闭嵌套滑动
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        LogDelegate.debug("NestScrollViewGroup",String.format("setNestedScrollingEnabled: enabled = %s", Boolean.valueOf(enabled).toString()));
        // While this is disabled, the helper's startNestedScroll and dispatch calls return false,
        // so scrolls accepted from children are not forwarded upward.
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        boolean scrollingEnabled = childHelper.isNestedScrollingEnabled();
        LogDelegate.debug("NestScrollViewGroup",String.format("isNestedScrollingEnabled: %s", Boolean.valueOf(scrollingEnabled).toString()));
        return scrollingEnabled;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // True when an ancestor accepted the axes or a nested scroll is already in progress; later
        // dispatches reach only that ancestor.
        boolean startNestedScroll = childHelper.startNestedScroll(axes);
        LogDelegate.debug("NestScrollViewGroup",String.format("startNestedScroll: %s", Boolean.valueOf(startNestedScroll).toString()));
        return startNestedScroll;
    }

    @Override
    public void stopNestedScroll() {
        LogDelegate.debug("NestScrollViewGroup","stopNestedScroll");
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        LogDelegate.debug("NestScrollViewGroup", "hasNestedScrollingParent");
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        // Reports to the ancestor how much a descendant consumed and left over; when
        // offsetInWindow is not null, it receives how far this view moved in the window.
        boolean dispatchNestedScroll = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
        LogDelegate.debug("NestScrollViewGroup", String.format("dispatchNestedScroll2: dxConsumed = %d dyConsumed = %d dxUnconsumed = %d dyUnconsumed = %d offsetInWindow = %s " +
                        "dispatchNestedScroll = %s",
                dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed , Arrays.toString(offsetInWindow), Boolean.toString(dispatchNestedScroll)));
        return dispatchNestedScroll;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        // Offers dx and dy to the ancestor before the scrolling child uses them; the ancestor's
        // share is written into consumed, which is how the child learns of it.
        boolean dispatchNestedPreScroll = childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
        LogDelegate.debug("NestScrollViewGroup", String.format("dispatchNestedPreScroll2: dx = %d dy = %d consumed = %s offsetInWindow = %s dispatchNestedPreScroll = %s",
                dx, dy, Arrays.toString(consumed), Arrays.toString(offsetInWindow), Boolean.toString(dispatchNestedPreScroll)));

        return dispatchNestedPreScroll;
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        boolean dispatchNestedFling = childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
        LogDelegate.debug("NestScrollViewGroup",
                String.format("dispatchNestedFling: velocityX = %f velocityY = %f consumed = %s dispatchNestedFling = %s ",
                        velocityX, velocityY, Boolean.toString(consumed), Boolean.toString(dispatchNestedFling)));
        return dispatchNestedFling;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        boolean dispatchNestedPreFling = childHelper.dispatchNestedPreFling(velocityX, velocityY);
        LogDelegate.debug("NestScrollViewGroup",
                String.format("dispatchNestedPreFling: velocityX = %f velocityY = %f dispatchNestedPreFling = %s ",
                        velocityX, velocityY, Boolean.toString(dispatchNestedPreFling)));
        return dispatchNestedPreFling;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        // vertical scroll axis
        int touchscrollAxis = 2;
        // Only the vertical bit counts: axes of 2 or 3 are accepted, and 1, horizontal only, is
        // refused, so this view then gets no further callbacks for that scroll.
        boolean onStartNestedScroll = (axes & touchscrollAxis) != 0;
        LogDelegate.debug("NestScrollViewGroup", String.format("onStartNestedScroll: axes = %d ", axes));
        return onStartNestedScroll;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        LogDelegate.debug("NestScrollViewGroup", String.format("onNestedScrollAccepted: axes = %d", axes));
        // The axes are recorded first, and this view's own vertical scroll is then started, so a
        // parent is in place before the first onNestedPreScroll arrives to be forwarded.
        parentHelper.onNestedScrollAccepted(child, target, axes);
        // vertical scroll axis
        startNestedScroll(2);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        LogDelegate.debug("NestScrollViewGroup","onStopNestedScroll");
        parentHelper.onStopNestedScroll(target);
        stopNestedScroll();
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        LogDelegate.debug("NestScrollViewGroup", String.format("onNestedScroll: dxConsumed = %d dyConsumed = %d dxUnconsumed = %d dyUnconsumed = %d",
                dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed));
        // The child's figures go on unchanged: if the child consumed 30 and left 20 unconsumed,
        // the ancestor receives 30 and 20, since this view scrolls none of the leftover.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        LogDelegate.debug("NestScrollViewGroup", String.format("onNestedPreScroll: dx = %d dy = %d consumed = %s", dx, dy, Arrays.toString(consumed)));
        // The child's consumed array is handed straight on, so whatever the ancestor consumes
        // lands where the child reads it; this view consumes nothing and does not track a window
        // offset.
        dispatchNestedPreScroll(dx, dy, consumed, null);
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        LogDelegate.debug("NestScrollViewGroup", String.format("onNestedFling: velocityX = %f velocityY = %f consumed = %s ", velocityX, velocityY, Boolean.toString(consumed)));
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        LogDelegate.debug("NestScrollViewGroup", String.format("onNestedPreFling: velocityX = %f velocityY = %f ", velocityX, velocityY));
        // A true result means an ancestor takes the fling and the child should not fling itself.
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public int getNestedScrollAxes() {
        // Returns the axes recorded on acceptance, for example 2 during a vertical scroll, and 0
        // once onStopNestedScroll has cleared them.
        int axes = parentHelper.getNestedScrollAxes();
        LogDelegate.debug("NestScrollViewGroup",String.format("getNestedScrollAxes: %d", axes));
        return axes;
    }
}
