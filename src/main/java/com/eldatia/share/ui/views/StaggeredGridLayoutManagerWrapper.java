/*
 * A StaggeredGridLayoutManager whose child layout pass is guarded. When the base layout throws,
 * the error is logged under the class-name tag and the pass returns normally, so RecyclerView
 * continues without rethrowing.
 */
package com.eldatia.share.ui.views;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import sg.bigo.log.LogDelegate;

public class StaggeredGridLayoutManagerWrapper extends StaggeredGridLayoutManager {
    /**
     * The tag is the simple class name.
     */
    private static final String TAG = StaggeredGridLayoutManagerWrapper.class.getSimpleName();
    public StaggeredGridLayoutManagerWrapper(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    // Exceptions thrown while laying out children are logged instead of crashing.
    @Override
    final public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            LogDelegate.errorWithThrowable(TAG, "StaggerLayout exception", e);
        }
    }
}
