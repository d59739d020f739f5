/*
 * Pages a PagerAdapter's views vertically. populate makes the pages within offscreenPageLimit of
 * curItem and destroys the rest, and onLayout places page n at n times the pager's height, so a
 * scroll y of curItem times the height shows the current page. A vertical drag is claimed in
 * onInterceptTouchEvent and moves the scroll in onTouchEvent; on release a target page is chosen,
 * populated and reached through the Scroller, which computeScroll advances each frame. Every
 * scroll change is reported as onPageScrolled, alongside page selection and scroll state. Page
 * creation waits for the first measure, and saved state waits for an adapter if none is set yet.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A pager whose pages are stacked vertically, each as tall as the pager: a vertical drag or fling
 * moves to the page above or below. Pages come from a {@link PagerAdapter} the same way as for
 * the support ViewPager, and page changes are told to a {@link ViewPager.OnPageChangeListener}.
 */
public class VerticalViewPager extends ViewGroup {

    /**
     * Minimum fling speed in dp per second; the constructor scales it by density, so at density 2
     * it becomes 800 px/s.
     */
    private static final int MIN_FLING_VELOCITY = 400;
    /**
     * Upper bound in milliseconds on a settle animation.
     */
    private static final int MAX_SETTLE_DURATION = 600;

    /** One page the adapter has made: its object and its position. */
    static class ItemInfo {
        Object object;
        int position;
    }

    /** Current page and the adapter's own state, kept across a configuration change. */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        int position;
        Parcelable adapterState;
        ClassLoader loader;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            // Fields are read in the order writeToParcel writes them: position, then adapter
            // state. The loader is not written; it is the one given when reading.
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }
    }

    /**
     * The pages currently made, at most one per position, sorted with comparator after each
     * populate.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<>();
    private final ItemInfoComparator comparator = new ItemInfoComparator();
    private final Runnable endScrollRunnable = new CompleteScrollRunnable(this);
    private PagerAdapter adapter;
    private DataSetObserver observer;
    /**
     * Index of the page shown; it is kept within 0..count-1 whenever the adapter has pages.
     */
    private int curItem;
    /**
     * A restored position waits here, with its adapter state and loader, while no adapter is set;
     * -1 means nothing is waiting.
     */
    private int restoredCurItem = -1;
    private Parcelable restoredAdapterState;
    private ClassLoader restoredClassLoader;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private float lastMotionY;
    private float initialMotionX;
    private float initialMotionY;
    /**
     * True once a gesture has been claimed as a vertical drag; onInterceptTouchEvent returns it.
     */
    private boolean isBeingDragged;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * Number of pages made on each side of the current one; never below 1.
     */
    private int offscreenPageLimit = 1;
    /** Until the first measure no page is made (as the support ViewPager does), so a page made ahead can be handed over. */
    private boolean firstLayout = true;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The paging touch slop is the distance a finger must move before a drag starts.
        touchSlop = configuration.getScaledPagingTouchSlop();
        minimumVelocity = (int) (MIN_FLING_VELOCITY * context.getResources().getDisplayMetrics().density);
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            // All of the old adapter's pages are destroyed inside one startUpdate/finishUpdate
            // pair, and the pager goes back to the top with curItem 0.
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                adapter.destroyItem(this, ii.position, ii.object);
            }
            adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
            curItem = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter != null) {
            // One observer is made and reused for every adapter; both onChanged and onInvalidated
            // resync through dataSetChanged.
            if (observer == null) {
                observer = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        dataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        dataSetChanged();
                    }
                };
            }
            adapter.registerDataSetObserver(observer);
            // A position restored before any adapter was set is applied now, with always true so
            // it is scrolled to even when it equals curItem.
            if (restoredCurItem >= 0) {
                adapter.restoreState(restoredAdapterState, restoredClassLoader);
                setCurrentItemInternal(restoredCurItem, false, true);
                restoredCurItem = -1;
                restoredAdapterState = null;
                restoredClassLoader = null;
            } else if (!firstLayout) {
                populate();
            }
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void setOffscreenPageLimit(int limit) {
        // Clamped to at least 1, so 0 or a negative limit still keeps one page on each side; the
        // pages are remade at once.
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, true, false);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false);
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        // With 5 pages, 9 becomes 4 and -2 becomes 0. The early return is skipped when always is
        // set or when no page has been made yet.
        item = Math.max(0, Math.min(adapter.getCount() - 1, item));
        if (!always && curItem == item && !items.isEmpty()) {
            return;
        }
        boolean changed = curItem != item;
        curItem = item;
        // Pages are not made before the first measure; onMeasure makes them then.
        if (!firstLayout) {
            populate();
        }
        // Page n starts at y = n * height. With no height yet the scroll jumps instead of
        // animating, and onSizeChanged moves it to curItem * h once the height is known.
        int destY = getHeight() * item;
        if (smoothScroll && getHeight() > 0) {
            smoothScrollTo(destY);
        } else {
            scroller.abortAnimation();
            scrollTo(0, destY);
        }
        // onPageSelected is sent only when the index changed, after the scroll has been started.
        if (changed && onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(item);
        }
    }

    void dataSetChanged() {
        int count = adapter.getCount();
        boolean needPopulate = false;
        for (int i = 0; i < items.size(); i++) {
            ItemInfo ii = items.get(i);
            // Every page the adapter no longer reports as unchanged is destroyed, whether it moved
            // or was removed; populate below makes pages again at their current positions. i--
            // keeps the loop on the element that slid into the removed slot.
            int newPos = adapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            needPopulate = true;
            items.remove(i--);
            adapter.startUpdate(this);
            adapter.destroyItem(this, ii.position, ii.object);
            adapter.finishUpdate(this);
            if (newPos != PagerAdapter.POSITION_NONE) {
                needPopulate = true;
            }
        }
        // If the count shrank below the current page, the pager jumps to the new last page and
        // reports it as selected. With count 0, curItem is left as it is.
        if (curItem >= count && count > 0) {
            curItem = count - 1;
            needPopulate = true;
            scroller.abortAnimation();
            scrollTo(0, curItem * getHeight());
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(curItem);
            }
        }
        // populate also runs when fewer pages exist than the window allows: with limit 1 and 5
        // pages, having fewer than 3 pages triggers it.
        if (needPopulate || items.size() < Math.min(count, offscreenPageLimit * 2 + 1)) {
            populate();
            requestLayout();
        }
    }

    /** Makes the pages around the current one and drops the others. */
    void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // The window is curItem plus or minus offscreenPageLimit, clipped to the adapter's range.
        // curItem 5, limit 1 and count 10 give pages 4..6; curItem 0 gives 0..1; count 0 gives an
        // empty window. Pages outside the window are destroyed first and missing ones are made
        // after, all inside one startUpdate/finishUpdate pair.
        int start = Math.max(0, curItem - offscreenPageLimit);
        int end = Math.min(count - 1, curItem + offscreenPageLimit);
        adapter.startUpdate(this);
        // Walked backwards so that removing by index does not skip the next entry.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            if (ii.position < start || ii.position > end) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.object = adapter.instantiateItem(this, pos);
                items.add(ii);
            }
        }
        Collections.sort(items, comparator);
        ItemInfo current = infoForPosition(curItem);
        // The primary item is null when the current position has no page, as with an empty
        // adapter.
        adapter.setPrimaryItem(this, curItem, current != null ? current.object : null);
        adapter.finishUpdate(this);
        requestLayout();
    }

    void resetScrollState() {
        setScrollState(ViewPager.SCROLL_STATE_IDLE);
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            // A child view is matched to its page through the adapter, which decides which view
            // belongs to which object.
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    private void setScrollState(int state) {
        // The listener hears only real changes of state.
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec's size for an exact or at-most spec and 0 for an
        // unspecified one, so the pager takes all the room it is offered.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        if (firstLayout) {
            firstLayout = false;
            populate();
        }
        // Every page is measured exactly to the pager's size less padding.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On a height change the scroll is reset to the current page at the new height and any
        // animation is dropped.
        if (h != oldh) {
            scroller.abortAnimation();
            scrollTo(0, curItem * h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = adapter != null ? infoForChild(child) : null;
            if (ii == null || child.getVisibility() == GONE) {
                continue;
            }
            // Pages are stacked by position, not by child order: in a 1000 px pager, page 3 has
            // its top at 3000 plus the top padding.
            int top = ii.position * height + getPaddingTop();
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int height = getHeight();
        if (height > 0 && onPageChangeListener != null) {
            // The scroll y is split into page and fraction: y 1500 with height 1000 gives page 1,
            // 500 px and offset 0.5.
            int position = t / height;
            int offsetPixels = t - position * height;
            onPageChangeListener.onPageScrolled(position, (float) offsetPixels / height, offsetPixels);
        }
    }

    private void smoothScrollTo(int y) {
        int dy = y - getScrollY();
        // There is nothing to animate when the scroll is already there; a drag that ends exactly
        // on a page goes straight to idle.
        if (dy == 0) {
            completeScroll();
            if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                setScrollState(ViewPager.SCROLL_STATE_IDLE);
            }
            return;
        }
        setScrollState(ViewPager.SCROLL_STATE_SETTLING);
        // The duration grows with distance and is capped. 1000 px at density 2 gives 1000*2/2+100
        // = 1100, cut to 600 ms; 200 px at density 3 gives 400/3+100 = 233 ms. The density is
        // truncated to an int and is at least 1.
        int duration = Math.min(MAX_SETTLE_DURATION, Math.abs(dy) * 2 / Math.max(1, (int) getResources().getDisplayMetrics().density) + 100);
        scroller.startScroll(0, getScrollY(), 0, dy, duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's position and asks for the next frame; once the
        // scroller has finished, a settle still in progress is completed.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
            return;
        }
        if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
            completeScroll();
        }
    }

    private void completeScroll() {
        scroller.abortAnimation();
        if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
            // Only a settle posts endScrollRunnable, which then runs later from the view's message
            // queue rather than inside computeScroll.
            post(endScrollRunnable);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Up or cancel ends any claim on the gesture and lets it pass on; velocity is not tracked
        // for these events.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialMotionX = ev.getX();
                initialMotionY = lastMotionY = ev.getY();
                // A touch during a settle catches the page: the animation stops and the gesture is
                // claimed at once as a drag.
                if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                    scroller.abortAnimation();
                    isBeingDragged = true;
                    setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                } else {
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initialMotionY;
                float dx = ev.getX() - initialMotionX;
                // A move is claimed only when it passes the slop and is more than twice the
                // horizontal movement: dy 40 with dx 15 is claimed (20 > 15), but with dx 25 it is
                // not. The parent is then told not to intercept, so it cannot take the rest of the
                // gesture.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) * 0.5f > Math.abs(dx)) {
                    isBeingDragged = true;
                    lastMotionY = ev.getY();
                    setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        trackVelocity(ev);
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages, the touch is not consumed.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                initialMotionX = ev.getX();
                initialMotionY = lastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag also starts here for gestures that reach this method without having been
                // claimed in onInterceptTouchEvent, such as when no child took the down event.
                if (!isBeingDragged && Math.abs(ev.getY() - initialMotionY) > touchSlop) {
                    isBeingDragged = true;
                    setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                }
                if (isBeingDragged) {
                    // delta is positive when the finger moves up, which scrolls toward later
                    // pages; the scroll is kept between 0 and the top of the last page.
                    float delta = lastMotionY - ev.getY();
                    lastMotionY = ev.getY();
                    int maxY = Math.max(0, (adapter.getCount() - 1) * getHeight());
                    int target = (int) Math.max(0, Math.min(maxY, getScrollY() + delta));
                    scrollTo(0, target);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    int height = Math.max(1, getHeight());
                    // At y 1300 with height 1000, page is 1 and offset is 0.3. A fling faster than
                    // minimumVelocity goes to page 1 if the finger moved down (positive velocity)
                    // and to page 2 if it moved up; a slow release moves on only past halfway, so
                    // here it stays on 1.
                    int page = getScrollY() / height;
                    float offset = (float) (getScrollY() - page * height) / height;
                    int target;
                    if (Math.abs(velocity) > minimumVelocity && Math.abs(ev.getY() - initialMotionY) > touchSlop) {
                        target = velocity > 0 ? page : page + 1;
                    } else {
                        target = offset > 0.5f ? page + 1 : page;
                    }
                    // The target is clamped to the adapter's range, the pages around it are made
                    // before the scroll starts, and onPageSelected is sent only when the target
                    // differs from the old page.
                    target = Math.max(0, Math.min(adapter.getCount() - 1, target));
                    isBeingDragged = false;
                    boolean changed = target != curItem;
                    curItem = target;
                    populate();
                    smoothScrollTo(target * height);
                    if (changed && onPageChangeListener != null) {
                        onPageChangeListener.onPageSelected(target);
                    }
                }
                // The tracker is recycled at the end of every gesture; trackVelocity obtains a new
                // one for the next gesture.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A posted end of settle is dropped so that it does not run after detach.
        removeCallbacks(endScrollRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = curItem;
        // The adapter's own state is saved only when an adapter is set; the position is always
        // saved.
        if (adapter != null) {
            state.adapterState = adapter.saveState();
        }
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // With an adapter already set, the state is applied at once; otherwise it waits for
        // setAdapter.
        if (adapter != null) {
            adapter.restoreState(saved.adapterState, saved.loader);
            setCurrentItemInternal(saved.position, false, true);
        } else {
            restoredCurItem = saved.position;
            restoredAdapterState = saved.adapterState;
            restoredClassLoader = saved.loader;
        }
    }
}
