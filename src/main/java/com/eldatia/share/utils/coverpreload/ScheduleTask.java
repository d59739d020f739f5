/*
 * Checks the device and network gate. If the check passes, it posts the helper's planTask 300 ms
 * later; otherwise it does nothing.
 */
package com.eldatia.share.utils.coverpreload;

import sg.bigo.common.ThreadUtils;

final class ScheduleTask implements Runnable {

    final CoverPreloadHelper helper;

    ScheduleTask(CoverPreloadHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        if (CoverPreloadHelper.isHardwareSupported()) {
            ThreadUtils.postDelayed(helper.planTask, 300);
        }
    }
}
