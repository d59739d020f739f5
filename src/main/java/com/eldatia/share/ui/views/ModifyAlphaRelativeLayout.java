/*
 * Dims the direct children of this RelativeLayout on a press, and the layout itself when selfAlpha
 * is true, by calling setViewStatus with isPressed() on every drawable state change. The
 * attributes in XML set the pressed alpha, the normal alpha and the self flag; the defaults are
 * 0.5, 1 and false.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldatia.share.R;

/**
 * A {@link RelativeLayout} extension that changes the alpha of its children
 * (and optionally itself) when pressed.
 */

public class ModifyAlphaRelativeLayout extends RelativeLayout{
    private boolean selfAlpha = false;
    private float pressedAlpha = 0.5f;
    private float normalAlpha = 1f;

    public ModifyAlphaRelativeLayout(Context context) {
        this(context, null);
    }

    public ModifyAlphaRelativeLayout(Context context, AttributeSet attrs){
        this(context , attrs , 0);
    }

    public ModifyAlphaRelativeLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable
                    .ModifyAlphaRelativeLayout);

            if (array != null) {
                // Values are read by index into the styleable array, with the field values as
                // fallbacks; recycle hands the array back, so it must not be touched afterwards.
                pressedAlpha = array.getFloat(1,
                        pressedAlpha);
                normalAlpha = array.getFloat(0,
                        normalAlpha);
                selfAlpha = array.getBoolean(2,
                        selfAlpha);
                array.recycle();
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setViewStatus(isPressed());
    }

    /**
     * Only affects later setViewStatus calls and leaves the current alpha alone.
     */
    public void setSelfAlpha(boolean setSelfAlpha) {
        this.selfAlpha = setSelfAlpha;
    }

    public void setViewStatus(boolean enablePressAlpha) {
        // With selfAlpha false, the layout's own alpha is never touched here.
        if (selfAlpha) {
            setAlpha(enablePressAlpha ? pressedAlpha : normalAlpha);
        }

        int count = getChildCount();
        // Nested descendants are not visited, only direct children; a child added afterwards keeps
        // its alpha until the pressed state changes again.
        for (int childIndex = 0; childIndex < count; childIndex++) {
            View child = getChildAt(childIndex);
            if (child != null) {
                child.setAlpha(enablePressAlpha ? pressedAlpha : normalAlpha);
            }
        }
    }
}
