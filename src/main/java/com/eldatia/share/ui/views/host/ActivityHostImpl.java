/*
 * Wraps one non-null AppBaseActivity and forwards every host call straight to it.
 */
package com.eldatia.share.ui.views.host;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.eldatia.share.ui.AppBaseActivity;

public final class ActivityHostImpl implements ActivityHost {

    @NonNull
    private final AppBaseActivity activity;

    public ActivityHostImpl(@NonNull AppBaseActivity appBaseActivity) {
        activity =
                appBaseActivity;
    }

    @Override
    public final boolean isFinishing() {
        // Forwards to the activity's own finished-or-finishing check, not to Activity.isFinishing.
        return activity.isFinishedOrFinishing();
    }

    @Nullable
    @Override
    public final <T extends View> T findViewById(@IdRes int id) {
        // Searches the whole activity layout, returning null when no view has the id.
        return activity.findViewById(id);
    }

    @Override
    public final Context getContext() {
        // The activity itself serves as the context, so it carries the activity's theme.
        return activity;
    }

    @Override
    public final Intent getIntent() {
        return activity.getIntent();
    }

    @Override
    public final void finish() {
        activity.finish();
    }

    @Override
    public final AppBaseActivity getActivity() {
        return activity;
    }
}
