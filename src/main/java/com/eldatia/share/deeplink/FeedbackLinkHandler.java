package com.eldatia.share.deeplink;

import android.app.Activity;

import com.eldatia.share.R;
import com.eldatia.share.ui.web.WebPageLaunchParams;

import java.util.regex.Pattern;

final class FeedbackLinkHandler extends DeepLinkHandler {
    private Pattern pattern = Pattern.compile("masala://userfeedback[/]?(\\?.*)?");

    FeedbackLinkHandler() {
    }

    @Override
    public final Pattern getPattern() {
        return pattern;
    }

    @Override
    public final boolean accepts(String uri) {
        // Every uri is accepted.
        return true;
    }

    @Override
    public final void handle(Activity activity, String uri) {
        // The url is fixed, and the link's query is ignored. The title comes from the
        // user_feedback string resource, and a progress indicator is shown while the page loads.
        WebPageLaunchParams params = new WebPageLaunchParams();
        params.url = "https://mobile.app.example/live/user/feedback";
        params.title = activity.getString(R.string.user_feedback);
        params.showProgress = true;
        params.launch(activity);
    }
}
