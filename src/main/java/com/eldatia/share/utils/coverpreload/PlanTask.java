/*
 * Builds the preload list from the helper's planner and passes it to the helper's callback.
 */
package com.eldatia.share.utils.coverpreload;

import java.util.List;

import sg.bigo.common.ThreadUtils;

/**
 * 计算预加载列表并交给回调处理.
 */
final class PlanTask implements Runnable {
    final CoverPreloadHelper helper;

    PlanTask(CoverPreloadHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        // Drops any other pending posts of this task, so one run replaces duplicates that are
        // still queued.
        ThreadUtils.removeCallbacks(this);
        if (helper.planner != null) {
            List<PreloadPlanner.PreloadItem> list = helper.planner.getPreloadItems();
            // The planner returns its cached list until reset, so repeated runs prefetch the same
            // items.
            helper.callback.preload(list);
        }
    }
}
