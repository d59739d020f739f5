/*
 * Click handler that opens the in-app web feedback page for this device and records a feedback
 * click event.
 */
package com.eldatia.share.ui.user.loginregister;

import android.view.View;

import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.ui.web.WebPageLaunchParams;
import com.eldatia.share.utils.DeviceInfoUtils;

final class FeedbackClickListener implements View.OnClickListener {
    final FeedBackView feedBackView;

    FeedbackClickListener(FeedBackView feedBackView) {
        this.feedBackView = feedBackView;
    }

    @Override
    public final void onClick(View view) {
        WebPageLaunchParams launchParams = new WebPageLaunchParams();
        // The device id read through the view's context becomes the value of the device query
        // parameter.
        launchParams.url = "https://mobile.feedback.example/live/user/homeFeedback?device=" + DeviceInfoUtils.getDeviceId(feedBackView.getContext());
        launchParams.closeOnBack = true;
        // The page closes on back and is launched without a prior network check.
        launchParams.skipNetworkCheck = true;
        launchParams.launch(feedBackView.getContext());
        HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "login_feedback_click", null);
    }
}
