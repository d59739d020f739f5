package com.eldatia.share.ui.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Emoji grid of the comment panel; it keeps its touches from the panel's parents while scrolling.
 */
public class EmoticonRecyclerView extends RecyclerView {

    public EmoticonRecyclerView(Context context) {
        super(context);
    }

    public EmoticonRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Repeated on every ACTION_DOWN because the framework clears this request when a
            // gesture ends. For the whole gesture the parents, such as a pager, cannot take the
            // grid's scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(e);
    }
}
