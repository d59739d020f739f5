/*
 * Supplies PreloadPlanner with the furthest last visible position across all spans of a
 * StaggeredGridLayoutManager.
 */
package com.eldatia.share.utils.coverpreload;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * StaggeredGridLayoutManager 位置工具
 */
public final class StaggeredPositionProvider implements PositionProvider {

    StaggeredGridLayoutManager layoutManager;

    public StaggeredPositionProvider(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * 返回各列位置中的最大值.
     */
    @Override
    public final int getPosition() {
        // The array is sized to the span count because findLastVisibleItemPositions fills one
        // entry per span.
        int[] pos = new int[layoutManager.getSpanCount()];
        layoutManager.findLastVisibleItemPositions(pos);
        // For example, spans reporting [5, 7, 6] give 7.
        return findMax(pos);
    }

    private int findMax(int[] array) {
        // Reached only if the span count is zero.
        if (array.length == 0) {
            throw new IllegalArgumentException("array should not be empty");
        }

        int max = array[0];
        for (int i = 1; i < array.length; i++) {
            if (array[i] > max) {
                max = array[i];
            }
        }
        return max;
    }

}
