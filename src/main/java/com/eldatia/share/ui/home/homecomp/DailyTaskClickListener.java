/*
 * Handles clicks on the home toolbar's gold icon: opens the daily-task web page from the host's
 * activity, then sends a type-11 ListReporter event.
 */
package com.eldatia.share.ui.home.homecomp;

import android.view.View;

import com.eldatia.share.stat.ListReporter;
import com.eldatia.share.ui.views.host.FragmentHost;
import com.eldatia.share.ui.web.DailyTaskWebPageActivity;

final class DailyTaskClickListener implements View.OnClickListener {
    final HomeTitleComponent component;

    DailyTaskClickListener(HomeTitleComponent homeTitleComponent) {
        this.component = homeTitleComponent;
    }

    @Override
    public final void onClick(View view) {
        DailyTaskWebPageActivity.showDailyTaskView(((FragmentHost) this.component.component).getActivity());
        ListReporter.getInstance(11, ListReporter.class).report();
    }
}
