/*
 * Daily-task popup for a user who arrived through an inviter: it shows the inviter's avatar and
 * name and the gold reward, and its button starts login. show() and initViews both check the
 * inviter, so a null inviter never reaches the view setup. On confirm it registers a
 * DailyTaskCallback with the visitor operation cache before launching login with request code 901.
 * initViews records in preferences that the invite popup was shown.
 */
package com.eldatia.share.ui.task.dailytask;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.VisitorOperationCache;
import com.eldatia.share.utils.prefs.PrefsHolder;

public final class InvitedDailyTaskDialog extends BaseDailyTaskDialog {
    private TextView goldNumberView;
    private TextView goldContentView;
    private int gold;
    private UserInfoStruct inviter;
    private TextView nameView;

    public InvitedDailyTaskDialog(@NonNull AppBaseActivity activity, int gold, UserInfoStruct inviter) {
        super(activity);
        this.gold = gold;
        this.inviter = inviter;
    }

    @Override
    public void show() {
        // Without an inviter there is nothing to show, so the dialog is not opened or reported.
        if (this.inviter == null) {
            return;
        }
        super.show();
    }

    @Override
    protected final boolean onConfirm() {
        // Registered before login starts so the cache already holds the operation; its onCancel
        // opens the daily-task page.
        VisitorOperationCache.register(this.activity, new DailyTaskCallback(this));
        LoginUtils.startLoginActivity(this.activity, 901);
        return true;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_invited_daily_task;
    }

    @Override
    protected final int getPopId() {
        // Pop id 2 tags this dialog's impression, confirm and cancel reports.
        return 2;
    }

    @Override
    protected final void initViews() {
        super.initViews();
        this.goldNumberView = (TextView) findViewById(R.id.tv_gold_number);
        this.nameView = (TextView) findViewById(R.id.tv_name);
        // Without an inviter there is nothing to show, so the dialog dismisses itself; show()
        // already skips opening the dialog in that case.
        if (this.inviter == null) {
            dismiss();
            return;
        }
        this.goldContentView = (TextView) findViewById(R.id.tv_gold_content);
        this.avatarLayout.setVisibility(View.VISIBLE);
        // Uses middleHeadUrl unless it is null or empty, in which case it uses headUrl.
        this.avatarView.setImageUrl(TextUtils.isEmpty(this.inviter.middleHeadUrl) ? this.inviter.headUrl : this.inviter.middleHeadUrl);
        this.nameView.setText(this.inviter.name);
        this.topImage.setResId(R.drawable.bg_daily_task_invited, null);
        // The format string takes the gold amount first and the inviter name second, e.g. gold 50
        // passes "50" and then the name.
        this.goldContentView.setText(getContext().getResources().getString(R.string.daily_task_invited_diloa_content, String.valueOf(this.gold), this.inviter.name));
        this.actionButton.setText(R.string.daily_task_invited_diloa_login);
        // Shows the amount with a leading plus, e.g. gold 50 becomes "+50".
        this.goldNumberView.setText("+" + this.gold);
        // Set only after every view is filled, so a null inviter never marks the popup as shown.
        PrefsHolder.appStatusPrefs.hasShowDailyTaskInvite.set(true);
    }
}
