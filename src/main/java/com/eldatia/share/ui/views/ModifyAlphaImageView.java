/*
 * Sets the image view's alpha from its state. A disabled view gets the pressed alpha of 0.5; an
 * enabled one gets 0.5 while pressed and 1 otherwise. Every drawable state change applies the
 * pressed state again through setViewStatus.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A {@link ImageView} extension that changes its alpha when pressed or disabled.
 */

public class ModifyAlphaImageView extends ImageView {
    private float pressedAlpha = 0.5f;
    private float normalAlpha = 1f;

    public ModifyAlphaImageView(Context context) {
        super(context);
    }

    public ModifyAlphaImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModifyAlphaImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? normalAlpha : pressedAlpha);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setViewStatus(isPressed());
    }

    public void setViewStatus(boolean enablePressAlpha) {
        // A disabled view keeps its dimmed alpha; press changes cannot raise it back to normal.
        if (isEnabled()) {
            setAlpha(enablePressAlpha ? pressedAlpha : normalAlpha);
        }
    }
}
