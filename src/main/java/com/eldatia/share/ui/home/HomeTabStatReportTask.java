package com.eldatia.share.ui.home;

import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.stat.ListReporter;
import com.eldatia.share.ui.home.homecomp.ExposureComponent;

/**
 * Reports the home tab as shown, with the label tabs it shows (the list report the pager's first
 * show sends, without its first-show mark).
 */
final class HomeTabStatReportTask implements Runnable {
    final HomeTabFragment fragment;

    HomeTabStatReportTask(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // This runs as a posted task; the fragment may be gone by then.
        if (!fragment.isUIAccessible()) {
            return;
        }
        ExposureComponent exposure = fragment.getComponent().findComponent(ExposureComponent.class);
        // Without the exposure component nothing is reported.
        if (exposure != null) {
            LikeBaseReporter reporter = ListReporter.getInstance(1, ListReporter.class);
            reporter.with("show_tab", exposure.obtainAllExposureLabels());
            reporter.report();
        }
    }
}
