package com.eldatia.share.ui.views.material.refresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A round white disc with the spinning material arc; it spins while visible.
 */
public class MaterialCircleProgressBar extends ImageView {

    private final MaterialRefreshDrawable progressDrawable;

    public MaterialCircleProgressBar(Context context) {
        this(context, null);
    }

    public MaterialCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.WHITE);
        // The white oval lies behind the arc drawn by the image drawable.
        setBackgroundDrawable(background);
        progressDrawable = new MaterialRefreshDrawable(this);
        setImageDrawable(progressDrawable);
    }

    /** Shows a still arc of the given share of the circle, in [0, 1]. */
    public void setProgress(float fraction) {
        // Stopping first resets trims and rotation, so the still arc starts from zero.
        progressDrawable.stop();
        // Fraction 0.5 gives an end trim of 0.4, i.e. 144 degrees; 1 and above cap at 0.8, i.e.
        // 288 degrees.
        progressDrawable.setStartEndTrim(0f, Math.min(0.8f, fraction * 0.8f));
    }

    public void show() {
        setVisibility(View.VISIBLE);
        progressDrawable.start();
    }

    public void hide() {
        progressDrawable.stop();
        setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching stopped the spin, so a still visible bar restarts it here.
        if (getVisibility() == View.VISIBLE && !progressDrawable.isRunning()) {
            progressDrawable.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        progressDrawable.stop();
    }
}
