/*
 * Click handler on the fill-phone screen that hides the keyboard, finishes the activity and sends
 * a LOGIN_TROUBLE broadcast limited to this package, the action that LoginTroubleReceiver acts on.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.Intent;
import android.view.View;

import com.eldatia.share.ui.user.loginregister.fillphone.BaseFillPhoneProcess;

import sg.bigo.common.BroadcastUtils;

final class LoginTroubleListener implements View.OnClickListener {
    final FillPhoneNumberActivity2 activity;

    LoginTroubleListener(FillPhoneNumberActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BaseFillPhoneProcess fillPhoneProcess = activity.mFillPhoneProcess;
        int operation = activity.mOperation;
        activity.hideKeyboard(v);

        activity.finish();
        final Intent intent = new Intent("com.eldatia.share.action.LOGIN_TROUBLE");
        intent.setPackage("com.eldatia.share");
        BroadcastUtils.sendBroadcast(intent);
    }
}
