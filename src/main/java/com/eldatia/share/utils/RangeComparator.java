package com.eldatia.share.utils;

import java.util.Comparator;

final class RangeComparator implements Comparator {
    RangeComparator() {
    }

    // Enclosing ranges sort before the ranges they contain.
    @Override
    public int compare(Object o1, Object o2) {
        RangeUtils.TextRange r1 = (RangeUtils.TextRange) o1;
        RangeUtils.TextRange r2 = (RangeUtils.TextRange) o2;
        // An earlier start, or an equal start with a later end, sorts first. Partially overlapping
        // ranges are ordered by their start.
        if (r1.start < r2.start || (r1.start == r2.start && r1.end > r2.end)) {
            return -1;
        } else if (r1.start > r2.start || r1.end < r2.end) {
            return 1;
        } else {
            return 0;
        }
    }
}
