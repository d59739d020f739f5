/*
 * Shows a full-screen, cancelable daily-task popup built from one shared frame layout, into whose
 * content container each subclass inflates its own layout. onCreate sets the window flags, the
 * content view and the views, then sends an impression report. The action button runs the
 * subclass's onConfirm, dismisses the dialog and reports a click. The close button, a touch
 * outside or back cancels the dialog and reports through onCancel. Subclasses supply the layout,
 * the confirm action and a pop id that tags all three reports, and may extend initViews, which
 * runs inside onCreate after the shared views exist.
 */
package com.eldatia.share.ui.task.dailytask;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.stat.ItemReporter;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.views.ModifyAlphaImageView;
import com.eldatia.share.ui.views.SimpleDraweeCompatView;
import com.eldatia.share.ui.views.YYAvatar;
import com.eldatia.share.utils.ScreenUtils;

public abstract class BaseDailyTaskDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    protected ModifyAlphaImageView closeButton;
    protected FrameLayout contentContainer;
    protected TextView actionButton;
    protected SimpleDraweeCompatView topImage;
    protected LinearLayout avatarLayout;
    protected YYAvatar avatarView;
    protected AppBaseActivity activity;

    /**
     * Layout inflated into the content container; returning 0 leaves the container empty.
     */
    protected abstract int getLayoutId();

    protected abstract boolean onConfirm();

    protected abstract int getPopId();

    public BaseDailyTaskDialog(@NonNull AppBaseActivity activity) {
        super(activity, R.style.Dialog_Fullscreen);
        this.activity = activity;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.applyWindowFlags(getWindow(), true);
        // Because outside touches and back both cancel, both reach onCancel and its report.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.dialog_daily_task);
        initViews();
        setOnCancelListener(this);
        // Report type 1 is sent on each creation, tagged with the subclass pop id; types 2 and 3
        // below mark confirm and cancel.
        ItemReporter.forType(1).with("pop_id", getPopId()).report();
    }

    protected void initViews() {
        this.topImage = (SimpleDraweeCompatView) findViewById(R.id.iv_top);
        this.avatarLayout = (LinearLayout) findViewById(R.id.ll_avatar);
        this.avatarView = (YYAvatar) findViewById(R.id.avatar);
        this.contentContainer = (FrameLayout) findViewById(R.id.fl_content);
        this.actionButton = (TextView) findViewById(R.id.tv_button);
        this.closeButton = (ModifyAlphaImageView) findViewById(R.id.iv_close);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            // Inflates straight into contentContainer, so the subclass views can be found with
            // findViewById from then on.
            View.inflate(getContext(), layoutId, this.contentContainer);
        }
        this.actionButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                cancel();
                return;
            case R.id.tv_button:
                // The dialog closes whatever onConfirm returns.
                onConfirm();
                // This uses dismiss rather than cancel, so confirming does not also trigger the
                // type 3 cancel report.
                dismiss();
                ItemReporter.forType(2).with("pop_id", getPopId()).report();
                return;
            default:
                return;
        }
    }

    public void onCancel(DialogInterface dialog) {
        ItemReporter.forType(3).with("pop_id", getPopId()).report();
    }
}
