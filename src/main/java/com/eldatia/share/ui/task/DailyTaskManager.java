/*
 * Requests the current user's invite code from the service. A reply that carries a code is passed,
 * together with the listener, to the APK share helper. The reply and the timeout both check that
 * the activity is still alive and that a listener was given before reporting anything. An unbound
 * service is reported straight away on the calling thread.
 */
package com.eldatia.share.ui.task;

import android.text.TextUtils;

import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.invitecode.GetInviteCodeRes;
import com.eldatia.share.proto.invitecode.TaskLet;
import com.eldatia.share.share.apk.ApkShareHelper;
import com.eldatia.share.ui.AppBaseActivity;

import sg.bigo.log.Logger;
import sg.bigo.svcapi.UIRequestCallback;

/**
 * Daily task requests made from the task page.
 */
public final class DailyTaskManager {
    private static final String TAG = "DailyTaskManager";

    /** Result of {@link #fetchInviteCode}, on the UI thread. */
    public interface InviteCodeListener {
        void onSuccess(String code);

        void onFailure();
    }

    /**
     * Only static methods, so no instances are made.
     */
    private DailyTaskManager() {
    }

    /**
     * Fetches the user's own invite code and shares the APK tagged with it. A reply that comes
     * after the activity has finished is dropped; an unbound service, a timeout or a reply without
     * a code is a failure.
     */
    public static void fetchInviteCode(final AppBaseActivity activity, final InviteCodeListener listener) {
        try {
            // The request uses the uid that ConfigServiceProxy returns at call time.
            TaskLet.getInviteCode(ConfigServiceProxy.getUid(), new UIRequestCallback<GetInviteCodeRes>() {
                @Override
                public void onUIResponse(GetInviteCodeRes res) {
                    // A reply after the activity has finished, or one with no listener to tell, is
                    // dropped without any call.
                    if (activity == null || activity.isFinishedOrFinishing() || listener == null) {
                        return;
                    }
                    // A null reply or an empty code counts as a failure.
                    if (res != null && !TextUtils.isEmpty(res.inviteCode)) {
                        // The APK shared to WhatsApp carries the code as its robin tag; the
                        // listener hears the code once the share has started.
                        ApkShareHelper.shareApkAsync(activity, res.inviteCode, listener);
                    } else {
                        listener.onFailure();
                    }
                }

                @Override
                public void onUITimeout() {
                    // Same guard as the reply, so a late timeout stays silent.
                    if (activity != null && !activity.isFinishedOrFinishing() && listener != null) {
                        listener.onFailure();
                    }
                }
            });
        } catch (YYServiceUnboundException e) {
            Logger.errorWithThrowable(TAG, "fetchInviteCode YYServiceUnboundException", e);
            // This path skips the activity check. It runs synchronously, before fetchInviteCode
            // returns.
            if (listener != null) {
                listener.onFailure();
            }
        }
    }
}
