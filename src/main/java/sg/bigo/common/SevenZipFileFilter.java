/*
 * Accepts directory entries whose names start with "libs.7z", such as "libs.7z" itself or
 * "libs.7z.part".
 */
package sg.bigo.common;

import java.io.File;
import java.io.FilenameFilter;

final class SevenZipFileFilter implements FilenameFilter {
    SevenZipFileFilter() {
    }

    @Override // java.io.FilenameFilter
    public final boolean accept(File directory, String name) {
        return name.startsWith("libs.7z");
    }
}
