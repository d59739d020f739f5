/*
 * Daily-task popup announcing the feature: it shows a message containing an amount read from
 * preferences, with that amount highlighted, and its button opens the daily-task web page.
 * initViews extends the base setup with the top image, the message and the button text, then
 * records in preferences that this popup was shown. Pop id 1 tags its reports.
 */
package com.eldatia.share.ui.task.dailytask;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.web.DailyTaskWebPageActivity;
import com.eldatia.share.utils.prefs.PrefsHolder;

public final class NewFeatureDailyTaskDialog extends BaseDailyTaskDialog {
    TextView contentView;

    public NewFeatureDailyTaskDialog(@NonNull AppBaseActivity activity) {
        super(activity);
    }

    @Override
    protected final boolean onConfirm() {
        DailyTaskWebPageActivity.showDailyTaskView(getContext());
        return true;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_new_feature_daily_task;
    }

    @Override
    protected final int getPopId() {
        return 1;
    }

    @Override
    protected final void initViews() {
        super.initViews();
        this.topImage.setResId(R.drawable.bg_daily_task_first, null);
        this.contentView = (TextView) findViewById(R.id.tv_content);
        // The amount is turned into text once, so the same string both fills the message and is
        // searched for in it.
        String loabNumber = String.valueOf(PrefsHolder.appStatusPrefs.newFeatureMoney.get());
        String content = getContext().getString(R.string.daily_task_new_feature_content, loabNumber);
        SpannableString spannableString = new SpannableString(content);
        int startIndex = content.indexOf(loabNumber);
        // No match (-1) or a match at index 0 leaves the text unstyled. For example, amount 100
        // found at index 12 is colored and bolded over 12 up to 15, end exclusive.
        if (startIndex > 0) {
            // The spans cover exactly the amount's characters.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF255A")), startIndex, loabNumber.length() + startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, loabNumber.length() + startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.contentView.setText(spannableString);
        this.actionButton.setText(R.string.daily_task_new_feature_view_more);
        PrefsHolder.appStatusPrefs.hasShowDailyTaskNewFeature.set(true);
    }
}
