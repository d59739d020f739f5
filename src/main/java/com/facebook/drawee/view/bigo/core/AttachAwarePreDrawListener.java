/*
 * Registers itself with both the view's tree observer and its attach-state listeners. The first
 * pre-draw removes both registrations and then runs the runnable. Detaching from the window
 * removes them without running it. The observer is re-read on attach because a view's
 * ViewTreeObserver can be replaced, and detach falls back to the view's current observer if the
 * stored one is no longer alive.
 */
package com.facebook.drawee.view.bigo.core;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs the runnable once before the next draw; also unregisters itself when the view is detached.
 */
@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
public final class AttachAwarePreDrawListener implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
   private final View view;
   private final Runnable runnable;
   private ViewTreeObserver observer;

   private AttachAwarePreDrawListener(View view, Runnable runnable) {
      super();
      this.view = view;
      this.observer = view.getViewTreeObserver();
      this.runnable = runnable;
   }

   public static AttachAwarePreDrawListener attachTo(View view, Runnable runnable) {
      AttachAwarePreDrawListener listener = new AttachAwarePreDrawListener(view, runnable);
      view.getViewTreeObserver().addOnPreDrawListener(listener);
      view.addOnAttachStateChangeListener(listener);
      return listener;
   }

   @Override
   public final boolean onPreDraw() {
      // Deregistering before running ensures that a draw triggered by the runnable does not run it
      // again.
      this.detach();
      this.runnable.run();
      // Returning true lets the current drawing pass go ahead.
      return true;
   }

   private void detach() {
      // Removing a listener from a dead ViewTreeObserver throws IllegalStateException, hence the
      // fallback to the view's current observer.
      if (this.observer.isAlive()) {
         this.observer.removeOnPreDrawListener(this);
      } else {
         this.view.getViewTreeObserver().removeOnPreDrawListener(this);
      }

      this.view.removeOnAttachStateChangeListener(this);
   }

   @Override
   public final void onViewAttachedToWindow(View v) {
      // Keeps the latest observer so that detach removes the listener from the one it is live on.
      this.observer = v.getViewTreeObserver();
   }

   @Override
   public final void onViewDetachedFromWindow(View v) {
      this.detach();
   }
}
