/*
 * Groups visibility, alpha, background and animation binders for one view, so values can be set
 * before the view exists. bindView passes the view to all four binders, which applies any pending
 * values. Only visibility has a setter and getter here.
 */
package com.eldatia.share.ui.home.component;

import android.support.annotation.Nullable;
import android.view.View;

public final class PropertyHolder<T extends View> {

  private VisibilityProperty visibilityProperty = new VisibilityProperty();

  private AlphaProperty alphaProperty = new AlphaProperty();

  private BackgroundProperty backgroundProperty = new BackgroundProperty();

  private AnimationProperty animationProperty = new AnimationProperty();

  @Nullable
  protected T view;

  public final void bindView(T view) {
    this.view = view;
    visibilityProperty.attachView(view);
    alphaProperty.attachView(view);
    backgroundProperty.attachView(view);
    animationProperty.attachView(view);
  }

  public final void setVisibility(int visibility) {
    visibilityProperty.setValue(visibility);
  }

  public final int getVisibility() {
    // Unboxes safely, because an unset value falls back to View.VISIBLE.
    return visibilityProperty.getValue();
  }
}
