/*
 * Shows the follow limit dialog on the UI thread after a failed follow, reading the context from
 * the callback's weak reference.
 */
package com.eldatia.share.proto;

import android.app.Activity;
import android.content.Context;

import com.eldatia.share.R;

final class FollowLimitToast implements Runnable {
    FollowLimitToast(FollowResultCallback callback, int res) {
        super();
        this.callback = callback;
        this.res = res;
    }

    @Override
    public final void run() {
        Context context = (Context) this.callback.ctxR.get();
        // A cleared reference, a non-Activity context or a finishing Activity shows nothing.
        if ((context instanceof Activity) && !((Activity)context).isFinishing()) {
            // Result 5 picks the daily limit text; 6, the only other code FollowResultCallback
            // posts here, picks the general one.
            if (this.res == 5) {
                FollowUtils.showFollowLimitDialog(context, R.string.str_follow_count_limit_day);
            }
            else {
                FollowUtils.showFollowLimitDialog(context, R.string.str_follow_count_limit);
            }
        }
    }

    final FollowResultCallback callback;

    final int res;
}
