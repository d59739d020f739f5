/*
 * Accepts a file name only when it ends with the suffix and also passes the optional FileFilter
 * and optional regex; a null filter or pattern skips that test.
 */
package sg.bigo.common;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

final class SuffixFileFilter implements FilenameFilter {
    final FileFilter filter;
    final Pattern pattern;
    final String suffix;

    SuffixFileFilter(String suffix, FileFilter filter, Pattern pattern) {
        this.suffix = suffix;
        this.filter = filter;
        this.pattern = pattern;
    }

    @Override
    public final boolean accept(File dir, String name) {
        // The regex has to match the whole name, not just a part of it.
        return name.endsWith(this.suffix) && (this.filter == null || this.filter.accept(new File(dir, name))) && (this.pattern == null || this.pattern.matcher(name).matches());
    }
}
