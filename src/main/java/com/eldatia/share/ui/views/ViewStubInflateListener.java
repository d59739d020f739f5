/*
 * Inflate listener that records the inflated view in its ViewStubHolder and clears the holder's
 * stub, since a ViewStub cannot be inflated twice.
 */
package com.eldatia.share.ui.views;

import android.view.View;
import android.view.ViewStub;

final class ViewStubInflateListener implements ViewStub.OnInflateListener {
    private final ViewStubHolder holder;

    ViewStubInflateListener(ViewStubHolder h) {
        this.holder = h;
    }

    @Override
    public final void onInflate(ViewStub stub, View inflated) {
        this.holder.inflatedView = inflated;
        this.holder.viewStub = null;
    }
}
