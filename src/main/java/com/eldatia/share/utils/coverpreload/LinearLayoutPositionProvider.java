/*
 * Supplies PreloadPlanner with the last visible position of a LinearLayoutManager.
 */
package com.eldatia.share.utils.coverpreload;

import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager 位置工具.
 */
public final class LinearLayoutPositionProvider implements PositionProvider {

    LinearLayoutManager layoutManager;

    public LinearLayoutPositionProvider(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * 返回布局管理器给出的当前位置.
     */
    @Override
    public final int getPosition() {
        // Returns RecyclerView.NO_POSITION (-1) when nothing is visible, so the planner then picks
        // positions 0 and 1.
        return layoutManager.findLastVisibleItemPosition();
    }

}
