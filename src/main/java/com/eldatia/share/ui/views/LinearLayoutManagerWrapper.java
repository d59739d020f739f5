/*
 * A LinearLayoutManager whose child layout pass catches any Exception thrown by the base class and
 * logs it, so a layout failure does not propagate out of the RecyclerView; the constructors only
 * forward to the base.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import sg.bigo.log.LogDelegate;

/**
 * Catches and logs exceptions thrown while laying out children.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {
    private static final String TAG = LinearLayoutManagerWrapper.class.getSimpleName();


    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // If the base throws, the pass stops where it failed and the error is logged with its
        // stack trace; Errors are not caught and still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            LogDelegate.errorWithThrowable(TAG, "LinearLayout exception", e);
        }
    }
}
