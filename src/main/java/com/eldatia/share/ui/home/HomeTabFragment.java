/*
 * Hosts the home tab: the layout gets a title component and a pager component, and scroll queries
 * are answered through the ExposureComponent looked up among the fragment's components. When the
 * tab goes from hidden to visible, a page-shown report is posted with a delay of 100. A pending
 * report is dropped when the tab is shown again and when the fragment is destroyed.
 */
package com.eldatia.share.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.share.R;
import com.eldatia.share.ui.home.base.BaseTabFragment;
import com.eldatia.share.ui.home.homecomp.ExposureComponent;
import com.eldatia.share.ui.home.homecomp.HomePagerComponent;
import com.eldatia.share.ui.home.homecomp.HomeTitleComponent;

public class HomeTabFragment extends BaseTabFragment implements ScrollableTab {

    /**
     * A single task instance, so removeCallbacks can find and cancel an earlier post of it.
     */
    private Runnable mReportPageShownTask = new HomeTabStatReportTask(this);

    public static HomeTabFragment newInstance(){
        return new HomeTabFragment();
    }

    public HomeTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached once the view exists; ExposureComponent is looked up later through
        // getComponent(), and each lookup handles its absence.
        new HomeTitleComponent(this).attach();
        new HomePagerComponent(this).attach();
    }

    @Override
    protected int whichTab() {
        return 0;
    }

    @Override
    public boolean isScrolling() {
        // All four ScrollableTab methods delegate to the ExposureComponent. Without one,
        // isScrolling and isTop return false and the scroll actions do nothing.
        ExposureComponent sc = getComponent().findComponent(ExposureComponent.class);
        return sc != null && sc.isScrolling();
    }

    @Override
    public boolean isTop() {
        ExposureComponent sc = getComponent().findComponent(ExposureComponent.class);
        return sc != null && sc.isTop();
    }

    @Override
    public void scroll2Top() {
        ExposureComponent sc = getComponent().findComponent(ExposureComponent.class);
        if (sc != null) {
            sc.scroll2Top();
        }
    }

    @Override
    public void goTopAndRefresh() {
        ExposureComponent sc = getComponent().findComponent(ExposureComponent.class);
        if (sc != null) {
            sc.goTopAndRefresh();
        }
    }

    @Override
    protected void onTabVisibleChanged(boolean visible, boolean lastVisible) {
        super.onTabVisibleChanged(visible, lastVisible);
        // Reports only on a hidden-to-visible change, so repeated visible callbacks do not report
        // again.
        if (visible && !lastVisible) {
            reportPageShown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending report so it cannot run after the fragment is destroyed.
        sg.bigo.common.ThreadUtils.removeCallbacks(mReportPageShownTask);
    }

    private void reportPageShown() {
        // Removing the task first leaves at most one pending report, e.g. two shows 50 apart give
        // a single report 100 after the second.
        sg.bigo.common.ThreadUtils.removeCallbacks(mReportPageShownTask);
        sg.bigo.common.ThreadUtils.postDelayed(mReportPageShownTask, 100L);
    }
}
