/*
 * Holds a ViewStub until it inflates, then holds the inflated view; the inflate listener stores
 * the view and drops the stub. The no-argument constructor leaves both null, so isInflated stays
 * false.
 */
package com.eldatia.share.ui.views;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewStub;

public final class ViewStubHolder {
    View inflatedView;

    ViewStub viewStub;

    public ViewStubHolder(@NonNull ViewStub v) {
        viewStub = v;
        v.setOnInflateListener(new ViewStubInflateListener(this));
    }

    public ViewStubHolder() {
    }

    public final boolean isInflated() {
        return this.inflatedView != null;
    }

    public final View getInflatedView() {
        return this.inflatedView;
    }

    public final ViewStub getViewStub() {
        return this.viewStub;
    }
}
