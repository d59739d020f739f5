/*
 * Orders files by last-modified time, oldest first; a null file counts as time 0.
 */
package com.eldatia.share.transfer.util;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator implements Comparator {
    FileModifiedComparator() {
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        long lastModified;
        long otherModified = 0;
        File file = (File) lhs;
        File otherFile = (File) rhs;
        if (file == null) {
            lastModified = 0;
        } else {
            lastModified = file.lastModified();
        }
        if (otherFile != null) {
            otherModified = otherFile.lastModified();
        }
        // Comparing explicitly avoids the overflow that subtracting two long times and casting to
        // int could cause.
        return lastModified > otherModified ? 1 : lastModified < otherModified ? -1 : 0;
    }
}
