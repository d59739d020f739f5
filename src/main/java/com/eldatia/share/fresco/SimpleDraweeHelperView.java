package com.eldatia.share.fresco;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

public class SimpleDraweeHelperView extends SimpleDraweeView {

    /**
     * Only platforms older than N get the drawable visibility sync below; from N onward the flag
     * is false and the override only calls super.
     */
    private static boolean needsVisibilityFix = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;

    public SimpleDraweeHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (needsVisibilityFix) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                // Passing false for restart keeps the drawable from restarting animation when the
                // view becomes visible again.
                drawable.setVisible(visibility == VISIBLE, false);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception thrown while drawing is swallowed so one bad image does not crash the
        // frame.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
