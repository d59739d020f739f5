/*
 * Handles clicks on the home toolbar's language icon by sending a type-3 ListReporter event and
 * opening ChooseLanguageActivity for a result.
 */
package com.eldatia.share.ui.home.homecomp;

import android.view.View;

import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.stat.ListReporter;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.language.ChooseLanguageActivity;
import com.eldatia.share.ui.views.host.FragmentHost;

final class LanguageClickListener implements View.OnClickListener {
    final HomeTitleComponent component;

    LanguageClickListener(HomeTitleComponent homeTitleComponent) {
        this.component = homeTitleComponent;
    }

    @Override
    public final void onClick(View view) {
        AppBaseActivity activity = ((FragmentHost) this.component.component).getActivity();
        // When the host fragment has no activity the click does nothing, not even the report.
        if (activity != null) {
            ((LikeBaseReporter) ListReporter.getInstance(3, ListReporter.class)).report();
            ChooseLanguageActivity.startActivityForResult(activity, 2, true, 1000);
        }
    }
}
