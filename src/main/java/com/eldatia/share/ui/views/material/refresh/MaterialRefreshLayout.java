package com.eldatia.share.ui.views.material.refresh;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull to refresh and pull up to load more around one content view (its first child). Pulling
 * the content down past the header height and letting go refreshes; pulling up at the end of the
 * content loads more, when load more is on.
 */
public class MaterialRefreshLayout extends FrameLayout {

    /**
     * Length of every content slide, in ms, whether back to 0 or out to the header height.
     */
    private static final long ANIMATION_DURATION = 250L;

    protected FrameLayout headLayout;
    private MaterialHeadView headView;
    private MaterialCircleProgressBar footView;
    private View childView;
    private MaterialRefreshListener refreshListener;
    private MaterialHeadView.AttachListener attachListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadMore;
    private boolean refreshEnable = true;
    private boolean pendingAutoRefresh;
    private float headHeight;
    private float waveHeight;
    private float touchStartY;
    private float touchCurrentY;
    private final int touchSlop;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Both sizes are in dp. At density 2 the header is 140 px and the content slides at most
        // 280 px. waveHeight stays twice headHeight, so the pull ratio given to the head view runs
        // from 0 to 2.
        headHeight = 70 * density;
        waveHeight = 140 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Built only once, because a detach and re-attach reaches here again and must not add a
        // second header and footer. The content is read as child 0 before the header and footer
        // are added after it.
        if (headLayout == null) {
            childView = getChildAt(0);
            headLayout = new FrameLayout(getContext());
            // The header has zero height at rest. setContentOffset grows it with the pull, so it
            // fills the gap above the content.
            LayoutParams headParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            headParams.gravity = Gravity.TOP;
            addView(headLayout, headParams);
            headView = new MaterialHeadView(getContext());
            headLayout.addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) headHeight, Gravity.TOP));

            int size = (int) (40 * getResources().getDisplayMetrics().density);
            footView = new MaterialCircleProgressBar(getContext());
            LayoutParams footParams = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // A 40 dp circle, held half its own size above the bottom edge and hidden until a load
            // more starts.
            footParams.bottomMargin = size / 2;
            addView(footView, footParams);
            footView.setVisibility(View.GONE);
        }
        if (attachListener != null) {
            attachListener.onAttach();
        }
        // This runs last because startRefreshing needs the header and head view built above.
        if (pendingAutoRefresh) {
            pendingAutoRefresh = false;
            autoRefresh();
        }
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        refreshListener = listener;
    }

    public void setAttachListener(MaterialHeadView.AttachListener listener) {
        attachListener = listener;
    }

    /** Whether pulling up at the end of the content loads more. */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Whether the content is scrolled away from its top, so that a downward drag scrolls it
     * instead of pulling the header.
     */
    protected boolean isChildAtTop(View child) {
        return child.canScrollVertically(-1);
    }

    /** Whether a pull up may load more: by default when the content cannot scroll further down. */
    protected boolean canChargeDown() {
        return childView != null && !childView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, the drag is left to the children, so the open header cannot be pulled
        // again.
        if (childView == null || refreshing) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                touchCurrentY = touchStartY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down position, so the slop test covers the whole drag.
                float dy = ev.getY() - touchStartY;
                if (dy > touchSlop && refreshEnable && !isChildAtTop(childView)) {
                    headView.onPull(0f);
                    return true;
                }
                // Load more starts here without taking the gesture. loadingMore limits it to one
                // call until finishRefreshLoadMore.
                if (dy < -touchSlop && loadMore && !loadingMore && canChargeDown()) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (childView == null || refreshing || !refreshEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchCurrentY = ev.getY();
                // Upward drags clamp to 0. For example, a 200 px drag gives an offset of 100. With
                // a 140 px header the finger must travel 280 px before a release refreshes.
                float dy = Math.max(0f, Math.min(waveHeight * 2, touchCurrentY - touchStartY));
                // The content follows the finger at half speed, never beyond the wave height.
                float offset = Math.min(waveHeight, dy / 2f);
                setContentOffset(offset);
                headView.onPull(offset / headHeight);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel counts as a release, so a cancelled pull past the header still refreshes.
                if (childView.getTranslationY() >= headHeight) {
                    startRefreshing(true);
                } else {
                    animateContentTo(0f);
                    headView.onPull(0f);
                }
                return true;
            // Consuming the down as well keeps the rest of the gesture coming here.
            default:
                return true;
        }
    }

    private void setContentOffset(float offset) {
        childView.setTranslationY(offset);
        // Translation and header height move together, so no gap or overlap shows between them.
        headLayout.getLayoutParams().height = (int) offset;
        headLayout.requestLayout();
    }

    private void animateContentTo(float offset) {
        ViewCompat.animate(childView).setDuration(ANIMATION_DURATION).translationY(offset)
                .setUpdateListener(new HeaderTranslationListener(this, childView, headLayout)).start();
    }

    private void startRefreshing(boolean notify) {
        // Set first so the touch handlers stop acting on the gesture at once.
        refreshing = true;
        animateContentTo(headHeight);
        headView.onRefreshing();
        if (notify && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        footView.show();
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    /** Shows the refreshing header without telling the listener (the caller loads by itself). */
    public void startRefreshing() {
        // Before attach there is no header. Unlike autoRefresh, the call is dropped here, not
        // deferred.
        if (refreshing || headLayout == null) {
            return;
        }
        startRefreshing(false);
    }

    /** Opens the header and refreshes as if the user had pulled. */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        if (headLayout == null) {
            // Not attached yet: the refresh starts on attach.
            pendingAutoRefresh = true;
            return;
        }
        startRefreshing(true);
    }

    public void finishRefreshing() {
        // Before attach, this only cancels a deferred autoRefresh.
        if (headLayout == null) {
            pendingAutoRefresh = false;
            return;
        }
        refreshing = false;
        headView.onComplete();
        animateContentTo(0f);
    }

    public void finishRefreshLoadMore() {
        // Cleared even before attach, when there is no footer to hide.
        loadingMore = false;
        if (footView != null) {
            footView.hide();
        }
    }
}
