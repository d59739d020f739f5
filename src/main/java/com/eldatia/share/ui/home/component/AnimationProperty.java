/*
 * Binds a view's animation through PropertyBinder with setAnimation. Its default is null, so
 * getValue returns null until an animation is set.
 */
package com.eldatia.share.ui.home.component;

import android.view.View;
import android.view.animation.Animation;

public final class AnimationProperty extends PropertyBinder<View, Animation> {

  @Override
  protected Animation getDefaultValue() {
    return null;
  }

  @Override
  protected void applyValue(View view, Animation value) {
    view.setAnimation(value);
  }
}
