package sg.bigo.common;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Accepts a name only if it ends with the suffix and passes each non-null extra check. A null
 * filter or pattern counts as a pass. The pattern has to match the whole name.
 */
final class SuffixFileFilter implements FilenameFilter {
    final FileFilter filter;
    final Pattern pattern;
    final String suffix;

    SuffixFileFilter(String str, FileFilter fileFilter, Pattern pattern) {
        this.suffix = str;
        this.filter = fileFilter;
        this.pattern = pattern;
    }

    @Override
    public final boolean accept(File file, String str) {
        return str.endsWith(this.suffix) && (this.filter == null || this.filter.accept(new File(file, str))) && (this.pattern == null || this.pattern.matcher(str).matches());
    }
}
