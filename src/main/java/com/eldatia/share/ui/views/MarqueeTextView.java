/*
 * A text view that always reports itself focused, which lets TextView's marquee scrolling run
 * without real focus. On API 17 and above it fixes the text direction to RTL or LTR from
 * LayoutDirectionUtil, once, at construction.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.eldatia.share.utils.LayoutDirectionUtil;

public class MarqueeTextView extends HWSafeTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Evaluated only at construction, so a later change of direction is not picked up.
            setTextDirection(LayoutDirectionUtil.isRtl() ? TEXT_DIRECTION_RTL : TEXT_DIRECTION_LTR);
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
