/*
 * Accepts only files last modified within 24 hours (86,400,000 ms) of now; Math.abs also admits
 * timestamps up to a day ahead.
 */
package sg.bigo.framework.log;

import java.io.File;
import java.io.FileFilter;

final class RecentFileFilter implements FileFilter {
    final SendXlogTask owner;

    RecentFileFilter(SendXlogTask owner) {
        this.owner = owner;
    }

    @Override
    public final boolean accept(File filename) {
        long diff = System.currentTimeMillis() - filename.lastModified();
        return Math.abs(diff) <= 86400000L;
    }
}
