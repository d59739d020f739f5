/*
 * Opens the user's mail app with a new message addressed to the feedback address held in a string
 * resource, using a mailto SENDTO intent.
 */
package com.eldatia.share.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.eldatia.share.R;

final class EmailClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    EmailClickListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void onClick(View view) {
        // If no app can handle the intent, the exception is caught and printed, so the tap does
        // nothing instead of crashing the feedback screen.
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + this.activity.getString(R.string.feedback_email)));
            this.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
