package com.eldatia.share.ui.views.material.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The header of {@link MaterialRefreshLayout}: its progress circle follows the pull and spins
 * while refreshing.
 */
public class MaterialHeadView extends FrameLayout {

    /** Told once the header is attached to its refresh layout. */
    public interface AttachListener {
        void onAttach();
    }

    final MaterialCircleProgressBar progressBar;

    public MaterialHeadView(Context context) {
        this(context, null);
    }

    public MaterialHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40 dp in pixels: at density 2 that is 80 px.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        progressBar = new MaterialCircleProgressBar(context);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        progressBar.setVisibility(View.GONE);
    }

    /** fraction: how far the pull has gone, 1 at the refresh threshold. */
    public void onPull(float fraction) {
        // No pull hides the circle.
        progressBar.setVisibility(fraction > 0f ? View.VISIBLE : View.GONE);
        // Capped at 1 so the arc stops growing at the threshold.
        progressBar.setProgress(Math.min(1f, fraction));
        // Not capped: 1 gives 180 degrees, 1.5 gives 270.
        progressBar.setRotation(fraction * 180f);
    }

    public void onRefreshing() {
        // The still arc left by the pull makes start wind it back before the regular cycles.
        progressBar.show();
    }

    public void onComplete() {
        progressBar.hide();
    }
}
