/*
 * Shows the feedback screen and wires its two contact rows. Email taps go to EmailClickListener
 * and WhatsApp taps to WhatsAppClickListener, and the toolbar carries the feedback title.
 */
package com.eldatia.share.ui.settings;

import android.os.Bundle;

import com.eldatia.share.R;
import com.eldatia.share.ui.AppBaseActivity;

public class FeedbackActivity extends AppBaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feedback);
        // Each listener keeps this activity so it can launch its intent from it.
        findViewById(R.id.tv_feedback_email).setOnClickListener(new EmailClickListener(this));
        findViewById(R.id.tv_feedback_whatsapp).setOnClickListener(new WhatsAppClickListener(this));
    }

    @Override
    protected AppBaseActivity.ToolbarBuilder setupToolBar() {
        return new AppBaseActivity.ToolbarBuilder(R.string.feedback_title);
    }
}
