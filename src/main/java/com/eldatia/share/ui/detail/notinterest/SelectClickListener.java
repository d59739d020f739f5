/*
 * Click handler for the dialog's confirm button: it dismisses the dialog first, then, if a
 * listener was given, reports the dialog's stored position to it. A null listener only dismisses.
 */
package com.eldatia.share.ui.detail.notinterest;

import android.view.View;

final class SelectClickListener implements View.OnClickListener {
   final NotInterestConfirmDialog dialog;
   final SelectCallbacks.OnItemSelectedListener selectListener;

   SelectClickListener(NotInterestConfirmDialog dialog, SelectCallbacks.OnItemSelectedListener selectListener) {
      this.dialog = dialog;
      this.selectListener = selectListener;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
      if (this.selectListener != null) {
         this.selectListener.onItemSelected(this.dialog.position);
      }

   }
}
