package sg.bigo.log;

import java.io.File;
import java.io.FileFilter;

/**
 * Picks the day files of FileLogger that are older than KEEP_DAYS, measured from now.
 */
final class ExpiredLogFilter implements FileFilter {
    static final long KEEP_DAYS = 7;

    final FileLogger owner;
    final long now;

    ExpiredLogFilter(FileLogger owner, long now) {
        this.owner = owner;
        this.now = now;
    }

    @Override
    public final boolean accept(File file) {
        String name = file.getName();
        // Only "<prefix>_*.txt" files of FileLogger count. With no prefix set, no file is picked.
        if (!file.isFile() || FileLogger.fileNamePrefix == null || !name.startsWith(FileLogger.fileNamePrefix + "_")
                || !name.endsWith(".txt")) {
            return false;
        }
        // 7 days is 604,800,000 ms. Files modified in the future give a negative age and are kept.
        return now - file.lastModified() > KEEP_DAYS * 24L * 60L * 60L * 1000L;
    }
}
