package com.eldatia.share.ui.views;

import java.util.Comparator;

/**
 * Comparator to sort {@link VerticalViewPager.ItemInfo} objects by position.
 */
final class ItemInfoComparator implements Comparator<VerticalViewPager.ItemInfo>  {
    @Override
   public final int compare(VerticalViewPager.ItemInfo lhs, VerticalViewPager.ItemInfo rhs) {
        // Plain subtraction; this works while both positions are small non-negative indexes that
        // cannot overflow.
        return lhs.position - rhs.position;
    }
}
