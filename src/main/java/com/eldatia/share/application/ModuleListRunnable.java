/*
 * Runs a list of startup units one after another on whichever thread runs it, passing each one to
 * AppStartupManager.runUnit in list order. An exception from one unit ends the loop, so later
 * units in the list are not run.
 */
package com.eldatia.share.application;

import com.eldatia.share.application.unit.AppUnit;

import java.util.Iterator;
import java.util.List;

final class ModuleListRunnable implements Runnable {
    final AppStartupManager owner;
    final List modules;

    ModuleListRunnable(AppStartupManager owner, List modules) {
        this.owner = owner;
        this.modules = modules;
    }

    @Override
    public final void run() {
        Iterator iterator = this.modules.iterator();

        while (iterator.hasNext()) {
            AppUnit unit = (AppUnit) iterator.next();
            owner.runUnit(unit);
        }

    }
}
