/*
 * Inflates a ViewStub at most once. It creates the holder on first use and returns it so callers
 * can keep it for later calls.
 */
package com.eldatia.share.ui.detail.utils;

import android.view.View;
import android.view.ViewStub;

import com.eldatia.share.ui.views.ViewStubHolder;

public final class ViewStubUtils {
    public static ViewStubHolder inflateStub(View container, ViewStubHolder holder, int stubId) {
        // A null holder means first use; the stub is then looked up by id inside the container.
        if (holder == null) {
            holder = new ViewStubHolder((ViewStub) container.findViewById(stubId));
        }
        if (!holder.isInflated()) {
            holder.getViewStub().inflate();
        }
        return holder;
    }
}
