package com.eldatia.share.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.ui.views.DotView;

/**
 * A bottom tab of the main screen: its icon, its word, and a dot for news.
 */
public class MainTabView extends FrameLayout {

    /**
     * Public so the main screen sets the icon, word and dot on these views directly. Each one is
     * null when the layout lacks its id.
     */
    public final ImageView iconView;
    public final TextView titleView;
    public final DotView dotView;

    public MainTabView(Context context) {
        this(context, null);
    }

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_main_tab, this, true);
        iconView = findViewById(R.id.main_tab_icon);
        titleView = findViewById(R.id.main_tab_title);
        dotView = findViewById(R.id.main_tab_dot);
    }
}
