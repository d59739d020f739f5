/*
 * Posted by FloatingView.removeViewAsync; takes the view out of whatever parent it has when run,
 * and does nothing if it has none by then.
 */
package com.eldatia.share.ui.views;

import android.view.View;
import android.view.ViewGroup;

final class ViewRemoveRunnable implements Runnable {
    final FloatingView owner;
    final View view;

    ViewRemoveRunnable(FloatingView floatingView, View view) {
        owner = floatingView;
        this.view = view;
    }

    @Override
    public final void run() {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
    }
}
