/*
 * Runs the runnable before the next draw and unregisters first. Unlike the attach-aware variant,
 * the observer captured at construction is never refreshed, and if the view never draws, the
 * listener stays registered.
 */
package com.facebook.drawee.view.bigo.core;

import android.view.View;
import android.view.ViewTreeObserver;

public final class OneShotPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   private final View view;
   private final Runnable runnable;
   private ViewTreeObserver observer;

   private OneShotPreDrawListener(View view, Runnable runnable) {
      super();
      this.view = view;
      this.observer = view.getViewTreeObserver();
      this.runnable = runnable;
   }

   public static OneShotPreDrawListener attachTo(View view, Runnable runnable) {
      OneShotPreDrawListener listener = new OneShotPreDrawListener(view, runnable);
      view.getViewTreeObserver().addOnPreDrawListener(listener);
      return listener;
   }

   @Override
   public final boolean onPreDraw() {
      // A dead observer would throw on removal, so the view's current observer is used instead.
      if (this.observer.isAlive()) {
         this.observer.removeOnPreDrawListener(this);
      } else {
         this.view.getViewTreeObserver().removeOnPreDrawListener(this);
      }

      this.runnable.run();
      // Returning true lets the current drawing pass go ahead.
      return true;
   }
}
