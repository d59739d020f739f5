/*
 * Binds a view's background drawable through PropertyBinder with setBackgroundDrawable. getValue
 * returns null until a drawable is set.
 */
package com.eldatia.share.ui.home.component;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class BackgroundProperty extends PropertyBinder<View, Drawable> {

  @Override
  protected Drawable getDefaultValue() {
    return null;
  }

  @Override
  protected void applyValue(View view, Drawable value) {
    view.setBackgroundDrawable(value);
  }
}
