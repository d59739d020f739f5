/*
 * TextView base class that, when constructed, switches itself to a software layer. It does this
 * only on devices whose model matches SM-J250F (case-insensitive), and only when a shadow color is
 * already set.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

// On the SM-J250F model, text with a shadow is drawn on a software layer.
public class HWSafeTextView extends TextView {
    /**
     * Evaluated once, when the class loads.
     */
    private static final boolean problemModel = "SM-J250F".equalsIgnoreCase(Build.MODEL);

    public HWSafeTextView(Context context) {
        super(context);
        applyLayerWorkaround();
    }

    public HWSafeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLayerWorkaround();
    }

    public HWSafeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyLayerWorkaround();
    }

    private void applyLayerWorkaround() {
        if (problemModel) {
            boolean hasShadow;
            // getShadowColor is only available from API 16
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Checked only at construction, so a shadow added later in code does not change
                // the layer type.
                hasShadow = getShadowColor() != 0;
            } else {
                hasShadow = false;
            }

            if (hasShadow) {
                // turn off hardware acceleration
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }
}
