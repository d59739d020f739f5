/*
 * Binds a view's alpha through PropertyBinder, reporting 1 (fully opaque) until a value is set.
 */
package com.eldatia.share.ui.home.component;

import android.view.View;

public final class AlphaProperty extends PropertyBinder<View, Float> {

  @Override
  protected Float getDefaultValue() {
    return 1f;
  }

  @Override
  protected void applyValue(View view, Float value) {
    view.setAlpha(value);
  }
}
