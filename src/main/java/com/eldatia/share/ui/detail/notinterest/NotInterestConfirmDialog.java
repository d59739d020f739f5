/*
 * Full-screen confirmation dialog built from a layout with confirm and cancel buttons. showDialog
 * is the only way to build it, since the constructor is private. Cancel just dismisses, while
 * confirm dismisses and reports the stored position to the caller's listener through
 * SelectClickListener.
 */
package com.eldatia.share.ui.detail.notinterest;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.eldatia.share.R;

import sg.bigo.log.LogDelegate;

public final class NotInterestConfirmDialog extends Dialog {
   /**
    * Position handed back on confirm; showDialog sets it before showing.
    */
   int position;
   private TextView confirmView;
   private TextView cancelView;

   private NotInterestConfirmDialog(@NonNull Context context) {
      super(context, R.style.FullScreenDialog);
      this.setContentView(R.layout.dialog_confirm_not_interest);
      this.confirmView = (TextView)this.findViewById(R.id.tv_confirm);
      this.cancelView = (TextView)this.findViewById(R.id.tv_cancel);
      this.cancelView.setOnClickListener(new DismissClickListener(this));
   }

   @Override
   public final void show() {
      // Failures while showing are logged and swallowed, so callers see no exception.
      try {
         super.show();
      } catch (Exception e) {
         LogDelegate.errorWithThrowable("NotInterestConfirmDialog", " show ", e);
      }

   }

   public static void showDialog(Context context, SelectCallbacks.OnItemSelectedListener listener, int position) {
      NotInterestConfirmDialog dialog;
      (dialog = new NotInterestConfirmDialog(context)).confirmView.setOnClickListener(new SelectClickListener(dialog, listener));
      dialog.position = position;
      dialog.show();
   }
}
