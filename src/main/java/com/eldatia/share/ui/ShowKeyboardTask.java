/*
 * Runnable that focuses the EditText and then asks the input method manager to show the soft
 * keyboard.
 */
package com.eldatia.share.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowKeyboardTask implements Runnable {
  final EditText editText;

  ShowKeyboardTask(EditText editText) {
    this.editText = editText;
  }

  @Override
  public final void run() {
    editText.requestFocus();
    InputMethodManager imm = (InputMethodManager) editText.getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      // toggleSoftInput toggles the keyboard, so a keyboard that is already showing would be
      // hidden.
      imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
  }
}
