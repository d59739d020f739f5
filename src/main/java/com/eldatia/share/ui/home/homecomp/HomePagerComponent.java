/*
 * Builds the home screen's tab strip and view pager from label tabs loaded from prefs, wires
 * click, selection and layout listeners, and reports which tabs became visible. Exposure state is
 * a set of visible tab positions already reported; obtainNewExposureLabels returns only unreported
 * visible tabs, obtainAllExposureLabels returns all visible ones, and both mark what they return.
 * Reports go through one reusable ExposureTask, so scheduling a new one cancels the pending one.
 * tabSwitchState is shared with TabSwitchInterceptor and TabStateChangeListener to tell clicked
 * tab changes from others. A label-config change on the EventBus reloads the tabs and restarts
 * exposure tracking.
 */
package com.eldatia.share.ui.home.homecomp;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.eldatia.share.R;
import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.eventbus.listener.BusEventListener;
import com.eldatia.share.stat.ListReporter;
import com.eldatia.share.ui.BaseUIComponent;
import com.eldatia.share.ui.detail.event.ComponentBusEvent;
import com.eldatia.share.ui.home.ScrollableTab;
import com.eldatia.share.ui.home.adapter.HomePagerAdapter;
import com.eldatia.share.ui.views.HackViewPager;
import com.eldatia.share.ui.views.PagerSlidingTabStrip;
import com.eldatia.share.ui.views.host.FragmentHost;
import com.eldatia.share.utils.ScreenUtils;
import com.eldatia.share.utils.label.LabelTabInfo;
import com.eldatia.share.utils.label.TabConfigUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ThreadUtils;
import sg.bigo.core.component.ComponentOwner;
import sg.bigo.core.component.event.EventType;
import sg.bigo.core.component.registry.ComponentRegistry;

public class HomePagerComponent extends BaseUIComponent implements BusEventListener, ExposureComponent {
    HomePagerAdapter pagerAdapter;
    RelativeLayout tabStripRoot;
    PagerSlidingTabStrip tabStrip;
    HackViewPager viewPager;
    /**
     * Last shadow state applied; setTabStripElevated does nothing when asked for the same state
     * again.
     */
    boolean elevated = false;
    /**
     * Read only in onBusEvent, where it gates the report scheduled after a label-config change.
     */
    private boolean labelExposureEnabled = true;
    /**
     * Tab positions, not label ids; cleared when the tab list is reloaded.
     */
    private HashSet<Integer> reportedTabs = new HashSet<>();
    /**
     * One instance reused by scheduleReport, so at most one exposure report is pending at a time.
     */
    private ExposureTask exposureTask = new ExposureTask();
    /**
     * 0 before any selection, 1 after a tab click, 2 after the first selection, 6 after a reported
     * selection; see TabStateChangeListener.
     */
    int tabSwitchState = 0;

    private final class ExposureTask implements Runnable {
        private int reportType;

        private ExposureTask() {
            // Default report type, used until scheduleReport overwrites it.
            this.reportType = 7;
        }

        @Override
        public final void run() {
            // The task runs after a delay, so the host may be finishing by then; in that case
            // nothing is reported.
            if (!((FragmentHost) HomePagerComponent.this.component).isFinishing()) {
                String exposureLabels = HomePagerComponent.this.obtainNewExposureLabels();
                // Nothing is sent when every visible tab was already reported.
                if (!TextUtils.isEmpty(exposureLabels)) {
                    ListReporter.getInstance(this.reportType, ListReporter.class).with("show_tab", exposureLabels).report();
                }
            }
        }
    }

    void reportTabSelected(int type, int position) {
        List<LabelTabInfo> labelTabs = this.pagerAdapter.getTabs();
        // position must be inside the tab list; the reported position is one-based, so position 0
        // goes out as tab_position 1.
        if (!CollectionUtils.isCollectionEmpty(labelTabs) && labelTabs.size() > position) {
            LabelTabInfo tabInfo = labelTabs.get(position);
            if (tabInfo != null) {
                ListReporter.getInstance(type, ListReporter.class).with("tab_id", tabInfo.getLabelId()).with("tab_position", position + 1).report();
            }
        }
    }

    // Shows a shadow under the tab strip: elevation on API 21+, an underline before that.
    void setTabStripElevated(boolean show) {
        if (this.elevated != show) {
            this.elevated = show;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.tabStripRoot.setElevation(show ? ScreenUtils.dpToPx(5) : 0.0F);
            } else {
                int underlineHeight = 0;
                if (show) {
                    // If the half-dp conversion gives 0 or less, 1 px is used so a shown underline
                    // never has zero height.
                    underlineHeight = ScreenUtils.dpToPxDouble(0.5);
                    if (underlineHeight <= 0) {
                        underlineHeight = 1;
                    }
                }
                this.tabStrip.setUnderlineHeight(underlineHeight);
            }
        }
    }

    @Override
    @Nullable
    public final EventType[] getSubscribedEvents() {
        // Subscribes to no component-bus events; label-config changes reach onBusEvent through the
        // EventBus registration in prepareComponent.
        return new ComponentBusEvent[0];
    }

    public HomePagerComponent(@NonNull ComponentOwner componentOwner) {
        super(componentOwner);
    }

    @Override
    public final void prepareComponent() {
        super.prepareComponent();
        this.viewPager = (HackViewPager) ((FragmentHost) this.component).findFragmentViewById(R.id.view_pager);
        this.tabStrip = (PagerSlidingTabStrip) ((FragmentHost) this.component).findFragmentViewById(R.id.tab_strip);
        this.tabStripRoot = (RelativeLayout) ((FragmentHost) this.component).findFragmentViewById(R.id.rl_tab_strip_root);
        // Tabs are loaded from prefs before the adapter is built and handed to the strip and
        // pager.
        TabConfigUtils.loadLabelTabsFromPrefs();
        this.pagerAdapter = new HomePagerAdapter(((FragmentHost) this.component).getChildFragmentManager(), ((FragmentHost) this.component).getContext());
        this.tabStrip.setTabAdapter(this.pagerAdapter);
        // Scroll offset of a third of the screen width.
        this.tabStrip.setScrollOffset(ScreenUtils.getScreenWidth(((FragmentHost) this.component).getContext()) / 3);
        // Example: 5 tabs give a limit of 4, so together with the current page all five pages are
        // kept.
        this.viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount() - 1);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabStrip.setupWithViewPager(this.viewPager);
        EventBus.getInstance().register(this, "label_config_changed");
        ((AppBarLayout) ((FragmentHost) this.component).findFragmentViewById(R.id.app_bar)).addOnOffsetChangedListener(new HomePagerAppBarListener(this));
        this.tabStrip.setOnPageSelectedListener(new PageSelectedListener(this));
        this.tabStrip.setOnTabClickListener(new TabSwitchInterceptor(this));
        this.tabStrip.setOnTabStateChangeListener(new TabStateChangeListener(this));
        // One-shot listener that schedules the first-show report once the strip has laid out.
        this.tabStrip.getViewTreeObserver().addOnGlobalLayoutListener(new PagerLayoutListener(this));
    }

    public final String obtainNewExposureLabels() {
        List<String> labels = new ArrayList<>();
        // Two entries: the first and last visible tab positions, both inclusive.
        int[] visiblePos = this.tabStrip.getVisibleItemPos();
        int visibleStartPos = visiblePos[0];
        int visibleEndPos = visiblePos[1];
        List<LabelTabInfo> tabs = this.pagerAdapter.getTabs();
        // Rejects an empty tab list, negative or inverted ranges and an end past the last tab; the
        // result is then built from an empty list.
        if (!(CollectionUtils.isCollectionEmpty(tabs) || visibleStartPos < 0 || visibleEndPos < 0 || visibleStartPos > visibleEndPos || visibleEndPos >= tabs.size())) {
            List<Integer> newVisibleTabPos = new ArrayList<>();
            for (int j = visibleStartPos; j <= visibleEndPos; j++) {
                // Example: reported {0,1,2} and visible 1..4 make positions 3 and 4 new; their
                // labels are returned and the set becomes {0,1,2,3,4}.
                if (!this.reportedTabs.contains(Integer.valueOf(j))) {
                    newVisibleTabPos.add(Integer.valueOf(j));
                    LabelTabInfo labelTabInfo = tabs.get(j);
                    // A null tab still counts as reported but adds no label.
                    if (labelTabInfo != null) {
                        labels.add(labelTabInfo.getLabelId());
                    }
                }
            }
            Log.w("HomePagerComponent", "obtainNewExposureLabelTab start visible pos = " + visiblePos[0] + " end visible pos = " + visiblePos[1] + " mHasReportTabs == " + this.reportedTabs + " newVisibleTabPos == " + newVisibleTabPos + " result = " + labels);
            if (!CollectionUtils.isCollectionEmpty(newVisibleTabPos)) {
                this.reportedTabs.addAll(newVisibleTabPos);
            }
        }
        return ListReporter.joinWithComma(labels);
    }

    @Override
    public final String obtainAllExposureLabels() {
        List<String> labels = new ArrayList<>();
        int[] visiblePos = this.tabStrip.getVisibleItemPos();
        int visibleStartPos = visiblePos[0];
        int visibleEndPos = visiblePos[1];
        List<LabelTabInfo> tabs = this.pagerAdapter.getTabs();
        // Same range guard as obtainNewExposureLabels.
        if (!(CollectionUtils.isCollectionEmpty(tabs) || visibleStartPos < 0 || visibleEndPos < 0 || visibleStartPos > visibleEndPos || visibleEndPos >= tabs.size())) {
            int temp = visibleStartPos;
            while (temp <= visibleEndPos) {
                // Marks every visible position as reported, including ones already in the set.
                this.reportedTabs.add(Integer.valueOf(temp));
                LabelTabInfo labelTabInfo = tabs.get(temp);
                if (labelTabInfo != null) {
                    labels.add(labelTabInfo.getLabelId());
                }
                temp++;
            }
            Log.w("HomePagerComponent", "obtainAllExposureLabelTab start visible pos = " + visiblePos[0] + " end visible pos = " + visiblePos[1] + " mHasReportTabs == " + this.reportedTabs + " result = " + labels);
        }
        return ListReporter.joinWithComma(labels);
    }

    void scheduleReport(long millis, int reportType) {
        // Cancelling first keeps only the latest request: scheduleReport(50, 8) followed within 50
        // ms by scheduleReport(0, 7) sends a single type-7 report.
        ThreadUtils.removeCallbacks(this.exposureTask);
        this.exposureTask.reportType = reportType;
        ThreadUtils.postDelayed(this.exposureTask, millis);
    }

    @Override
    public final void disableExposure() {
        this.labelExposureEnabled = false;
    }

    @Override
    public final void bindComponent(@NonNull ComponentRegistry componentRegistry) {
        // Other components find this one through the registry under ExposureComponent.class.
        componentRegistry.register(ExposureComponent.class, this);
    }

    @Override
    public final void unbindComponent(@NonNull ComponentRegistry componentRegistry) {
        componentRegistry.unregister(ExposureComponent.class);
    }

    private Fragment getCurrentFragment() {
        // Fragment of the pager's current page; the ScrollableTab methods below forward to it, and
        // do nothing or return false when it is not a ScrollableTab.
        return this.pagerAdapter.getFragmentAt(this.viewPager.getCurrentItem());
    }

    @Override
    public boolean isScrolling() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof ScrollableTab) {
            return ((ScrollableTab) fragment).isScrolling();
        }
        return false;
    }

    @Override
    public boolean isTop() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof ScrollableTab) {
            return ((ScrollableTab) fragment).isTop();
        }
        return false;
    }

    @Override
    public void scroll2Top() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof ScrollableTab) {
            ((ScrollableTab) fragment).scroll2Top();
        }
    }

    @Override
    public void goTopAndRefresh() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof ScrollableTab) {
            ((ScrollableTab) fragment).goTopAndRefresh();
        }
    }

    @Override
    protected final void onDestroy(android.arch.lifecycle.LifecycleOwner owner) {
        super.onDestroy(owner);
        EventBus.getInstance().unregister(this);
        // Keeps a pending exposure report from running after destruction.
        ThreadUtils.removeCallbacks(this.exposureTask);
    }

    @Override
    public void onBusEvent(String key, @Nullable Bundle bundle) {
        // Resets to the first page and reloads the tabs. Exposure tracking restarts and, while
        // enabled, is reported after 50 ms.
        if (TextUtils.equals("label_config_changed", key)) {
            this.viewPager.setCurrentItem(0);
            TabConfigUtils.loadLabelTabsFromPrefs();
            this.pagerAdapter.refreshTabs();
            this.pagerAdapter.notifyDataSetChanged();
            this.viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount());
            // Old positions no longer match the reloaded tabs, so the set starts empty and visible
            // tabs count as new again.
            this.reportedTabs.clear();
            if (this.labelExposureEnabled) {
                scheduleReport(50, 8);
            }
        }
    }
}
