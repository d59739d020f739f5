/*
 * Holds the callback through which the dialog reports a confirmed position.
 */
package com.eldatia.share.ui.detail.notinterest;

public final class SelectCallbacks {
   public interface OnItemSelectedListener {
      void onItemSelected(int position);
   }
}
