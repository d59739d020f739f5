/*
 * Binds a view's visibility through PropertyBinder, treating an unset value as View.VISIBLE and
 * applying the stored Integer with setVisibility.
 */
package com.eldatia.share.ui.home.component;

import android.view.View;

public final class VisibilityProperty extends PropertyBinder<View, Integer> {

  @Override
  protected Integer getDefaultValue() {
    return View.VISIBLE;
  }

  @Override
  protected void applyValue(View view, Integer value) {
    view.setVisibility(value.intValue());
  }
}
