/*
 * Orders sort entries by their upper-cased name key with String.compareTo, which compares
 * character codes rather than using locale collation.
 */
package com.eldatia.share.ui.user.location;

import java.util.Comparator;

final class EntryComparator implements Comparator {
    @Override
    public final int compare(Object optionA, Object optionB){
        CountryLoadTask.SortEntry entryA = (CountryLoadTask.SortEntry)optionA;
        CountryLoadTask.SortEntry entryB = (CountryLoadTask.SortEntry)optionB;
        return entryA.pinyin.compareTo(entryB.pinyin);
    }
}
