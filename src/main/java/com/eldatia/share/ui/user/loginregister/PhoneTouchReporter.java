/*
 * Reports event 101 with the login source each time a finger goes down on the phone field;
 * returning false leaves the touch to the field, so its focus and cursor handling still work.
 */
package com.eldatia.share.ui.user.loginregister;

import android.view.MotionEvent;
import android.view.View;

import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.stat.PostReporter;

final class PhoneTouchReporter implements View.OnTouchListener {

    final PhoneLoginViewManager owner;

    PhoneTouchReporter(PhoneLoginViewManager owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LikeBaseReporter reporter = PostReporter.getInstance(101, PostReporter.class);
            reporter.with("login_src", PostReporter.getCode())
                    .reportWithCommonData();
        }
        return false;
    }
}
