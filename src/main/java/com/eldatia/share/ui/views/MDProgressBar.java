package com.eldatia.share.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.eldatia.share.ui.views.material.refresh.MaterialCircleProgressBar;

/**
 * The material loading circle used in lists: it spins while visible.
 */
public class MDProgressBar extends MaterialCircleProgressBar {

    public MDProgressBar(Context context) {
        super(context);
    }

    public MDProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
