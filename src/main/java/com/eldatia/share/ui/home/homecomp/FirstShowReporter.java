/*
 * Sends one type-1 report with every visible tab label and first_show set to 1;
 * PagerLayoutListener posts it 100 ms after the first layout.
 */
package com.eldatia.share.ui.home.homecomp;

import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.stat.ListReporter;

final class FirstShowReporter implements Runnable {
    final PagerLayoutListener owner;

    FirstShowReporter(PagerLayoutListener pagerLayoutListener) {
        this.owner = pagerLayoutListener;
    }

    @Override
    public final void run() {
        LikeBaseReporter reporter = ListReporter.getInstance(1, ListReporter.class);
        // obtainAllExposureLabels also marks these tabs as reported, so later new-exposure reports
        // leave them out.
        reporter.with("show_tab", this.owner.component.obtainAllExposureLabels());
        reporter.with("first_show", 1);
        reporter.report();
    }
}
