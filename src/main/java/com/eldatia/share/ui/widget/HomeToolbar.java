package com.eldatia.share.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eldatia.share.R;

/**
 * Title bar of the home tab: the language switch on one side, the gold (daily task) icon with its
 * news dot on the other.
 */
public class HomeToolbar extends FrameLayout {

    private final ImageView languageIcon;
    private final ImageView goldIcon;
    private final View goldDot;

    public HomeToolbar(Context context) {
        this(context, null);
    }

    public HomeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this view. The layout must hold all three ids, or the setters below throw on
        // a null view.
        LayoutInflater.from(context).inflate(R.layout.layout_home_toolbar, this, true);
        languageIcon = findViewById(R.id.iv_language);
        goldIcon = findViewById(R.id.iv_gold);
        goldDot = findViewById(R.id.v_gold_dot);
    }

    public void setLanguageIcon(int resId) {
        languageIcon.setImageResource(resId);
    }

    public void setOnLanguageListener(View.OnClickListener listener) {
        languageIcon.setOnClickListener(listener);
    }

    public void setGoldIconVisible(boolean visible) {
        goldIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Showing the icon again does not bring the dot back, so call setGoldDotShow afterwards.
        if (!visible) {
            goldDot.setVisibility(View.GONE);
        }
    }

    public void setOnGoldListener(View.OnClickListener listener) {
        goldIcon.setOnClickListener(listener);
    }

    public void setGoldDotShow(boolean show) {
        // The dot never shows without its icon, whatever show says.
        goldDot.setVisibility(show && goldIcon.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }
}
