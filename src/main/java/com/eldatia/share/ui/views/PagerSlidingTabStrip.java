/*
 * Keeps a tab row in step with a ViewPager. setupWithViewPager registers a page listener and an
 * adapter observer, then notifyDataSetChanged builds the tabs, so binding must come before any
 * rebuild. As pages scroll, PageListener stores the page and fraction for onDraw, which places the
 * indicator, and calls scrollToChild, which keeps the tab in view. Selection goes through
 * selectTab, which tells both the tab adapter and the outside listener. Touches on the strip
 * itself report a scroll state of their own: moves report it at once, and a posted runnable
 * follows after release.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.share.R;

import sg.bigo.common.ThreadUtils;

/**
 * A row of tabs bound to a ViewPager: the tab of the current page is selected and underlined,
 * and a click on a tab selects its page. Tabs are the pager's page titles, or the views of a
 * {@link CustomTabProvider} adapter, and are built again when the pager's adapter changes.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Supplies the view of each tab. */
    public interface CustomTabProvider {
        View getPageView(int position);
    }

    /** Told when a tab becomes selected or unselected. */
    public interface OnTabStateChangeListener {
        void onTabStateChange(View tab, int position, boolean selected);
    }

    /** Sees a tab click first; returning true keeps the page unchanged. */
    public interface OnTabClickListener {
        boolean onTabClick(int position);
    }

    public interface OnTabLongClickListener {
        boolean onTabLongClick();
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    /**
     * Holds one child per tab in page order, so a tab's child index is its page position; every
     * lookup by position goes through getChildAt.
     */
    final LinearLayout tabsContainer;
    ViewPager pager;
    /**
     * currentPosition and currentPositionOffset are the page and fraction last reported by
     * onPageScrolled; onDraw reads them to place the indicator between two tabs.
     */
    int currentPosition;
    float currentPositionOffset;
    /**
     * -1 means no tab has been marked yet; notifyDataSetChanged sets it back so that the next
     * selectTab reports every tab.
     */
    int selectedPosition = -1;
    int scrollState;
    /**
     * The last x passed to scrollTo by scrollToChild, so a target that has not changed is not
     * scrolled to again; onTouchEvent also sets it to the current scroll when a touch ends.
     */
    int lastScrollX;
    OnTabClickListener tabClickInterceptor;
    OnTabLongClickListener tabLongClickListener;
    private OnTabStateChangeListener tabStateChangeListener;
    private OnPageSelectedListener pageSelectedListener;
    private OnScrollStateChangeListener scrollStateChangeListener;
    /**
     * Used only through instanceof checks, so it may implement CustomTabProvider,
     * OnTabStateChangeListener, both or neither.
     */
    private Object tabAdapter;
    /**
     * The adapter this strip's observer is registered with, kept so that the next
     * setupWithViewPager unregisters that same instance.
     */
    private PagerAdapter observedAdapter;
    private int tabCount;
    private int scrollOffset;
    private int indicatorHeight;
    private int underlineHeight;
    private int tabPadding;
    private int tabTextSize;
    private int tabTextColor;
    private int selectedTabTextColor;
    private boolean shouldExpand;
    private final Paint rectPaint = new Paint();
    private int indicatorColor;
    private int underlineColor;
    private final PageListener pageListener = new PageListener();
    private final AdapterObserver adapterObserver = new AdapterObserver();
    private final Runnable scrollRunnable = new ScrollRunnable(this);

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport lets the tab row stretch to the strip's width, which the weighted tabs of
        // shouldExpand need; setWillNotDraw(false) is needed for onDraw to run on this view group.
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Defaults are given in dp and turned into pixels: at density 2 the scroll offset is 104
        // px, the indicator 4 px, the underline 2 px and the side padding 24 px. Styled attributes
        // then override each of them.
        float density = getResources().getDisplayMetrics().density;
        scrollOffset = (int) (52 * density);
        indicatorHeight = (int) (2 * density);
        underlineHeight = (int) (1 * density);
        tabPadding = (int) (12 * density);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, 0xFF666666);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, 0x1A000000);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
        tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, false);
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
        tabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTextColor, 0xFF666666);
        // The selected text color falls back to the indicator color, so indicatorColor must be
        // read first.
        selectedTabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsSelectedTextColor, indicatorColor);
        a.recycle();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Detaches from the previous pager and its adapter first, so they stop moving or
        // rebuilding this strip.
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
            observedAdapter = null;
        }
        pager = viewPager;
        // The check runs after pager is assigned. An adapter is required because every tab is
        // built from it.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(pageListener);
        pager.getAdapter().registerDataSetObserver(adapterObserver);
        observedAdapter = pager.getAdapter();
        notifyDataSetChanged();
    }

    /**
     * The adapter that gives the tabs their views ({@link CustomTabProvider}) and follows their
     * selection ({@link OnTabStateChangeListener}); the pager's own adapter when not set.
     */
    public void setTabAdapter(Object adapter) {
        // Tabs are rebuilt at once only when a pager is bound; otherwise setupWithViewPager builds
        // them later with this adapter.
        tabAdapter = adapter;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    private Object tabAdapter() {
        // Falls back to the pager's adapter, so pager must be set whenever no tab adapter is.
        return tabAdapter != null ? tabAdapter : pager.getAdapter();
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab from scratch. tabCount always comes from the pager's adapter, even
        // when a separate tab adapter supplies the views, so that adapter must give a view for
        // each of the pager's positions.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        Object provider = tabAdapter();
        for (int i = 0; i < tabCount; i++) {
            View tab;
            // A provider's view is used as it comes; otherwise a centered single-line TextView
            // shows the page title.
            if (provider instanceof CustomTabProvider) {
                tab = ((CustomTabProvider) provider).getPageView(i);
            } else {
                TextView text = new TextView(getContext());
                text.setText(adapter.getPageTitle(i));
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                tab = text;
            }
            addTab(i, tab);
        }
        // Reset so that selectTab does not return early and reports the state of every new tab
        // once.
        selectedPosition = -1;
        updateTabStyles();
        // A StripLayoutListener is registered on this strip's view tree after every rebuild.
        getViewTreeObserver().addOnGlobalLayoutListener(new StripLayoutListener(this));
    }

    private void addTab(int position, View tab) {
        // Each tab's listeners hold its index, which is also its child index in tabsContainer. Top
        // and bottom padding are zeroed here; updateTabStyles keeps whatever they are afterwards.
        tab.setFocusable(true);
        tab.setOnClickListener(new TabClickListener(this, position, position));
        tab.setOnLongClickListener(new TabLongClickListener(this, position));
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // With shouldExpand each tab gets zero width and weight 1, so the tabs share the row
        // equally; otherwise each tab is as wide as its content.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    /** Applies padding and text size to the tabs, and marks the current page's tab selected. */
    void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            // Only left and right padding are set, and text size applies to TextView tabs only, so
            // custom views keep their own styling.
            tab.setPadding(tabPadding, tab.getPaddingTop(), tabPadding, tab.getPaddingBottom());
            if (tab instanceof TextView) {
                ((TextView) tab).setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            }
        }
        if (pager != null) {
            // Selection follows the pager's current item, so a restyle also refreshes the selected
            // tab.
            selectTab(pager.getCurrentItem());
        }
    }

    /** Marks the tab at position selected and the one before it unselected. */
    void selectTab(int position) {
        // Nothing is done when the same tab is still marked selected; the isSelected check catches
        // a tab whose state was changed elsewhere.
        if (position == selectedPosition && tabsContainer.getChildAt(position) != null
                && tabsContainer.getChildAt(position).isSelected()) {
            return;
        }
        for (int i = 0; i < tabCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            boolean selected = i == position;
            // A tab is reported only when its state flips, or on the first pass after a rebuild.
            // With three tabs and tab 0 selected, selecting 2 reports tab 0 as unselected and tab
            // 2 as selected, and does not report tab 1. A position outside the tabs leaves every
            // tab unselected.
            boolean changed = tab.isSelected() != selected || selectedPosition == -1;
            tab.setSelected(selected);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(selected ? selectedTabTextColor : tabTextColor);
            }
            if (changed) {
                // The tab adapter hears of the change before the listener set with
                // setOnTabStateChangeListener.
                Object provider = tabAdapter();
                if (provider instanceof OnTabStateChangeListener) {
                    ((OnTabStateChangeListener) provider).onTabStateChange(tab, i, selected);
                }
                if (tabStateChangeListener != null) {
                    tabStateChangeListener.onTabStateChange(tab, i, selected);
                }
            }
        }
        selectedPosition = position;
    }

    /** Scrolls so that the tab at position, moved by offset pixels, sits scrollOffset from the left. */
    void scrollToChild(int position, int offset) {
        // There is nothing to scroll before the tabs are built or for a position without a tab.
        if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // The tab is kept scrollOffset pixels in from the left edge, except at the very start. A
        // tab at left 300 with offset 50 and scrollOffset 104 gives scroll x 246; position 0 with
        // offset 0 gives 0, which keeps the first tab flush left.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        // Skips scrollTo when the target has not moved, which often happens because this runs on
        // every pager scroll callback.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /** Reports the strip's own scroll state to its listener. */
    void dispatchScrollState(int state) {
        if (scrollStateChangeListener != null) {
            scrollStateChangeListener.onScrollStateChanged(state);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Any move cancels a pending settle check and reports state 1 on each move event.
                ThreadUtils.removeCallbacks(scrollRunnable);
                scrollState = 1;
                dispatchScrollState(scrollState);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Polls until the fling settles; ScrollRunnable reports idle then.
                lastScrollX = getScrollX();
                ThreadUtils.postDelayed(scrollRunnable, 50);
                break;
            default:
                break;
        }
        // The event still goes to HorizontalScrollView, so the strip scrolls and flings as usual;
        // the cases above only add reporting.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending settle check so that it never runs after the strip leaves the window.
        ThreadUtils.removeCallbacks(scrollRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // While a page is partly scrolled, the indicator is blended between the current tab and
        // the next. With offset 0.25, a current tab at 200..400 and a next tab at 400..520, the
        // indicator spans 250..430. On the last tab there is no next tab to blend with.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        // The indicator is drawn first and the full-width underline after it, so the underline
        // paints over the indicator where they overlap. Both are drawn in tab-row coordinates, so
        // they scroll with the tabs.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
        rectPaint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
    }

    /** First and last tab index at least partly in view; -1 for both when there is none. */
    public int[] getVisibleItemPos() {
        int first = -1;
        int last = -1;
        int left = getScrollX();
        int right = left + getWidth();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            // Strict comparisons leave out a tab that only touches an edge: with scroll x 100 and
            // width 300 the window is 100..400, so a tab spanning 0..100 is not counted.
            if (tab.getRight() > left && tab.getLeft() < right) {
                if (first == -1) {
                    first = i;
                }
                last = i;
            }
        }
        return new int[]{first, last};
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickInterceptor = listener;
    }

    public void setOnTabLongClickListener(OnTabLongClickListener listener) {
        tabLongClickListener = listener;
    }

    public void setOnTabStateChangeListener(OnTabStateChangeListener listener) {
        tabStateChangeListener = listener;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        pageSelectedListener = listener;
    }

    public void setOnScrollStateChangeListener(OnScrollStateChangeListener listener) {
        scrollStateChangeListener = listener;
    }

    public void setScrollOffset(int scrollOffsetPx) {
        // Only stored; it takes effect at the next scrollToChild.
        scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        // Applied to the existing tabs at once through updateTabStyles, and to tabs built later by
        // the same path.
        tabPadding = paddingPx;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        tabTextSize = textSizePx;
        updateTabStyles();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private final class AdapterObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Any change reported by the observed adapter rebuilds all the tabs; onInvalidated is
            // not handled.
            notifyDataSetChanged();
        }
    }

    private final class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The fraction is kept for onDraw, and the strip follows the same fraction of the
            // tab's width: offset 0.5 on a 200 px tab scrolls to the tab's left edge plus 100.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            scrollToChild(position, tab == null ? 0 : (int) (positionOffset * tab.getWidth()));
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the pager comes to rest, the strip snaps to the current tab with no fraction
            // left over.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The tab is selected before the outside listener hears of the page, so that listener
            // already sees the new tab state.
            selectTab(position);
            if (pageSelectedListener != null) {
                pageSelectedListener.onPageSelected(position);
            }
        }
    }
}
