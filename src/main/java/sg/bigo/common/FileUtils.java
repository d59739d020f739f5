package sg.bigo.common;

import android.support.annotation.CheckResult;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okio.a;
import okio.b;
import okio.h;
import okio.r;

public final class FileUtils {
    /**
     * Returns false on any failure, including a missing source file.
     */
    @WorkerThread
    public static final boolean copyFile(File file, File file2) {
        try {
            return writeSourceToFile(h.z(file), file2);
        } catch (Exception unused) {
            return false;
        }
    }

    @WorkerThread
    public static final boolean writeSourceToFile(r source, File file) {
        a sink = null;
        try {
            sink = h.z(h.y(file));
            sink.z(source);
            return true;
        } catch (Exception unused) {
            unused.printStackTrace();
            return false;
        } finally {
            ConnStatPushListener.close(sink);
            ConnStatPushListener.close(source);
        }
    }

    @WorkerThread
    @CheckResult
    public static final String readFileToString(File file) {
        b bufferedSource = null;
        try {
            bufferedSource = h.z(h.z(file));
            return bufferedSource.g();
        } catch (FileNotFoundException unused) {
            unused.printStackTrace();
            return "";
        } catch (IOException unused) {
            unused.printStackTrace();
            return "";
        } finally {
            ConnStatPushListener.close(bufferedSource);
        }
    }

    @WorkerThread
    public static final boolean writeStringToFile(File file, String str) {
        a sink;
        boolean written = false;
        if (!TextUtils.isEmpty(str)) {
            sink = null;
            try {
                sink = h.z(h.y(file));
                sink.x(str.getBytes());
                written = true;
            } catch (Exception unused) {
                return written;
            } finally {
                ConnStatPushListener.close(sink);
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
