package com.eldatia.share.application;

import com.eldatia.share.application.unit.AppUnit;

import java.util.Comparator;

/**
 * Orders units so that a higher priority or a higher order comes first. It never returns 0, and a
 * null unit always compares as 1.
 */
final class ModuleComparator implements Comparator {
    final AppInitializer owner;

    ModuleComparator(AppInitializer owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        int result = 1;
        AppUnit left = (AppUnit) lhs;
        AppUnit right = (AppUnit) rhs;
        if (left != null && right != null) {
            // The two keys are joined with OR rather than compared in turn, so the result can be
            // inconsistent when priority and order disagree.
            if (right.getPriority() < left.getPriority() || right.getOrder() < left.getOrder()) {
                result = -1;
            }
        }
        return result;
    }
}
