/*
 * Copies, writes, reads and renames files with Okio, meant for worker threads, reporting failure
 * as false or an empty string instead of throwing. copyFile and writeSourceToFile share one path:
 * the source is drained into a buffered sink and both ends are closed quietly whatever happens.
 * renameFile tries a plain rename and falls back to that copy path.
 */
package sg.bigo.common;

import android.support.annotation.CheckResult;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public final class FileUtils {
    @WorkerThread
    public static final boolean copyFile(File src, File dest) {
        try {
            // An exception while opening src, such as a missing file, becomes false here; once
            // writeSourceToFile runs, it closes the source itself.
            return writeSourceToFile(Okio.source(src), dest);
        } catch (Exception unused) {
            return false;
        }
    }

    @WorkerThread
    public static final boolean writeSourceToFile(Source source, File file) {
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(file));
            // writeAll reads the source until it is exhausted; buffered bytes reach the file when
            // the sink is closed in the finally block.
            sink.writeAll(source);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(sink);
            IoUtils.closeQuietly(source);
        }
    }

    @WorkerThread
    @CheckResult
    public static final String readFileToString(File file) {
        BufferedSource bufferedSource = null;
        try {
            bufferedSource = Okio.buffer(Okio.source(file));
            // Decodes the whole file as UTF-8 into memory.
            return bufferedSource.readUtf8();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file and any other read error both give an empty string, which callers
            // cannot tell apart from an empty file.
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            IoUtils.closeQuietly(bufferedSource);
        }
    }

    @WorkerThread
    public static final boolean writeStringToFile(File file, String content) {
        BufferedSink sink;
        boolean written = false;
        // Null or empty content writes nothing and returns false, leaving any existing file
        // untouched.
        if (!TextUtils.isEmpty(content)) {
            sink = null;
            try {
                sink = Okio.buffer(Okio.sink(file));
                // getBytes uses the platform default charset, which on Android is UTF-8.
                sink.write(content.getBytes());
                written = true;
            } catch (Exception unused) {
                return written;
            } finally {
                IoUtils.closeQuietly(sink);
            }
        }
        return written;
    }

    public static boolean renameFile(File src, File dest) {
        // dest is deleted and recreated empty first; renameTo then moves src over it, and if the
        // rename fails the contents are copied instead, leaving src in place.
        dest.delete();
        try {
            dest.createNewFile();
            if (src.renameTo(dest)) {
                return true;
            }
            return copyFile(src, dest);
        } catch (IOException unused) {
            // If dest cannot be created it is removed again so no leftover file remains.
            dest.delete();
            return false;
        }
    }

    /**
     * A dot that comes before the last separator belongs to a directory, so
     * "a.b/c" gives "". A trailing dot gives "".
     */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // For "dir/photo.jpg", dotIndex is 9 and separatorIndex is 3, so the text after the dot,
        // "jpg", is returned; a path with no dot gives "".
        int dotIndex = path.lastIndexOf('.');
        int separatorIndex = path.lastIndexOf(File.separator);
        return (dotIndex == -1 || separatorIndex >= dotIndex) ? "" : path.substring(dotIndex + 1);
    }
}
