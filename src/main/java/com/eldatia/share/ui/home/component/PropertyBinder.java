/*
 * Holds one property value for a view that may not exist yet. setValue before attachView stores
 * the value and marks it pending, and attachView applies it when the view arrives. After that,
 * each setValue applies at once. Subclasses supply the default and the apply step.
 */
package com.eldatia.share.ui.home.component;

import android.view.View;

public abstract class PropertyBinder<T extends View, P> {

  private T view;
  private P value;
  private boolean hasPendingValue;

  public final void attachView(T view) {
    this.view = view;

    if (hasPendingValue) {
      applyValue(this.view, value);
    }
  }

  public final void setValue(P value) {
    this.value = value;

    if (view == null) {
      hasPendingValue = true;
    } else {
      hasPendingValue = false;
      applyValue(this.view, this.value);
    }
  }

  public final P getValue() {
    // A stored null reads as the subclass default.
    return value == null ? getDefaultValue() : value;
  }

  protected abstract P getDefaultValue();

  protected abstract void applyValue(T view, P value);
}
