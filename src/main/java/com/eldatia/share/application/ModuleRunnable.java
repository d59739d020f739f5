/*
 * Runs one startup unit as a pending task for AppStartupManager. Whatever the outcome, it then
 * releases its slot and asks the manager to pick up the next pending task.
 */
package com.eldatia.share.application;

import com.eldatia.share.application.unit.AppUnit;

final class ModuleRunnable implements Runnable {
    final AppStartupManager owner;
    final AppUnit module;

    ModuleRunnable(AppStartupManager owner, AppUnit module) {
        this.owner = owner;
        this.module = module;
    }

    @Override
    public final void run() {
        // Exceptions are caught and logged so that a failing unit still frees its slot in the
        // finally block.
        try {
            owner.logger.log("real run from pick up->%s", module.getName());
            owner.runUnit(module);
        } catch (Exception e) {
            e.printStackTrace();
            owner.logger.log("catch exception:%s", e.getLocalizedMessage());
        } finally {
            owner.logger.log(module.getName() + "->count down");
            // runningCount is shared with the manager's other tasks, so it is decremented under
            // the manager's lock. This comes before pickupPendingTask so the freed slot is counted
            // when the next task is chosen.
            synchronized (owner.lock) {
                owner.runningCount--;
            }
            owner.logger.log("start pickupPendingBgTask pick up finish");
            owner.pickupPendingTask();
        }
    }
}
