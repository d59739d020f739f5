/*
 * Click handler for the dialog's cancel button: it dismisses the dialog, then passes the click on
 * to a delegate listener when one is set.
 */
package com.eldatia.share.ui.detail.notinterest;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
   final View.OnClickListener delegate;
   final NotInterestConfirmDialog dialog;

   DismissClickListener(NotInterestConfirmDialog dialog) {
      this.dialog = dialog;
      this.delegate = null;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
      if (this.delegate != null) {
         this.delegate.onClick(view);
      }

   }
}
