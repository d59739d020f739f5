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
    /**
     * Returns false on any failure, including a missing source file.
     */
    @WorkerThread
    public static final boolean copyFile(File file, File file2) {
        try {
            return writeSourceToFile(Okio.source(file), file2);
        } catch (Exception unused) {
            return false;
        }
    }

    @WorkerThread
    public static final boolean writeSourceToFile(Source source, File file) {
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(file));
            sink.writeAll(source);
            return true;
        } catch (Exception unused) {
            unused.printStackTrace();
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
            return bufferedSource.readUtf8();
        } catch (FileNotFoundException unused) {
            unused.printStackTrace();
            return "";
        } catch (IOException unused) {
            unused.printStackTrace();
            return "";
        } finally {
            IoUtils.closeQuietly(bufferedSource);
        }
    }

    @WorkerThread
    public static final boolean writeStringToFile(File file, String str) {
        BufferedSink sink;
        boolean written = false;
        if (!TextUtils.isEmpty(str)) {
            sink = null;
            try {
                sink = Okio.buffer(Okio.sink(file));
                sink.write(str.getBytes());
                written = true;
            } catch (Exception unused) {
                return written;
            } finally {
                IoUtils.closeQuietly(sink);
            }
        }
        return written;
    }

    /**
     * The target is deleted before anything else, so an existing target is lost even if the move
     * then fails. When renameTo fails, for example across filesystems, the file is copied instead
     * and the source is kept.
     */
    public static boolean renameFile(File file, File file2) {
        file2.delete();
        boolean renamed;
        try {
            file2.createNewFile();
            if (file.renameTo(file2)) {
                renamed = true;
                return renamed;
            }
            renamed = copyFile(file, file2);
            return renamed;
        } catch (IOException unused) {
            file2.delete();
            renamed = false;
            return renamed;
        }
    }

    /**
     * Character 46 is '.'. A dot that comes before the last separator belongs to a directory, so
     * "a.b/c" gives "". A trailing dot gives "".
     */
    public static String getFileExtension(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int lastIndexOf = str.lastIndexOf(46);
        int lastIndexOf2 = str.lastIndexOf(File.separator);
        return (lastIndexOf == -1 || lastIndexOf2 >= lastIndexOf) ? "" : str.substring(lastIndexOf + 1);
    }
}
