/*
 * Builds and shows the seven-row report-reason list for a video, but only after checking that the
 * activity is still alive and that the link status check passes; taps are handled by
 * ImpeachDialogListener.
 */
package com.eldatia.share.share.impeach;

import com.eldatia.share.R;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

public final class ImpeachDialogs {


    public static void showImpeachDialog(final AppBaseActivity activity){
        if (null != activity && !activity.isFinishedOrFinishing()) {
            // A failed check returns here without opening any dialog; any toast comes from the
            // check itself.
            if (!activity.checkLinkdStatOrToast()) {
                return;
            }
            // Row order matters: ImpeachDialogListener treats positions 0 to 5 as reasons and 6 as
            // cancel, so adding a row before cancel means changing that bound.
            String[] items = new String[]{
                    activity.getString(R.string.impeach_video_erotic_or_violence),
                    activity.getString(R.string.impeach_video_political),
                    activity.getString(R.string.impeach_video_fraud_or_spam),
                    activity.getString(R.string.impeach_video_personal_attack),
                    activity.getString(R.string.impeach_video_subtitle_violation),
                    activity.getString(R.string.impeach_others),
                    activity.getString(R.string.cancel)
            };
            MDDialog.newBuilder()
                    .listStyle().items(items)
                    .callback(new ImpeachDialogListener())
                    .build().showWithActivity(activity);
        }
    }
}
