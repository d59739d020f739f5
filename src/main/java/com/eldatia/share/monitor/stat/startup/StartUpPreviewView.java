/*
 * A view whose drawing tells StartUpMonitor that the first screen has appeared; every onDraw calls
 * markFirstShow, but that method records and reports only the first call after each reset.
 */
package com.eldatia.share.monitor.stat.startup;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class StartUpPreviewView extends View {
    public StartUpPreviewView(Context context) {
        super(context);
    }

    public StartUpPreviewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StartUpPreviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        StartUpMonitor.markFirstShow();
    }
}
