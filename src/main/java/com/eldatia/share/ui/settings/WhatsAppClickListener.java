/*
 * Opens the WhatsApp feedback link from a string resource in whatever app handles ACTION_VIEW for
 * that URI. The string is read through the application context, while the intent is launched from
 * the feedback activity.
 */
package com.eldatia.share.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.eldatia.share.R;

import sg.bigo.common.AppContextHolder;

final class WhatsAppClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    WhatsAppClickListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppContextHolder.getContext().getString(R.string.feedback_whatsapp_url)));
        this.activity.startActivity(intent);
    }
}
