package com.eldatia.share.application;

import com.eldatia.share.application.unit.AppUnit;

import java.util.Comparator;

/**
 * Orders units so that a higher priority comes first, and a higher order breaks ties. Equal units
 * compare as 0, and a null unit always compares as 1.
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
            // Priority is compared first; order is only compared when the priorities are equal.
            if (right.getPriority() < left.getPriority()) {
                result = -1;
            } else if (left.getPriority() < right.getPriority()) {
                result = 1;
            } else if (right.getOrder() < left.getOrder()) {
                result = -1;
            } else if (left.getOrder() < right.getOrder()) {
                result = 1;
            } else {
                result = 0;
            }
        }
        return result;
    }
}
