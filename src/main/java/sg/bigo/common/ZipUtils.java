package sg.bigo.common;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

    /**
     * Zips the file srcPath into zipPath under the entry name entryName. False on any failure.
     */
    public static boolean zipFile(String entryName, String srcPath, String zipPath) {
        File src = new File(srcPath);
        // A missing path or a folder returns false before zipPath is created.
        if (!src.isFile()) {
            return false;
        }
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(zipPath));
            addEntry(zos, entryName, src);
            // finish runs inside the try, so a write failure returns false; the close in finally
            // swallows its own errors.
            zos.finish();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(zos);
        }
    }

    /**
     * Zips the files directly in srcDir that filter accepts (null accepts all) and whose names
     * match nameRegex (empty matches all) into zipPath, each under entryDir/. False when the folder
     * can't be read or writing fails.
     */
    public static boolean zip(String srcDir, String zipPath, String entryDir, FileFilter filter, String nameRegex) {
        File[] files = new File(srcDir).listFiles();
        // Null when srcDir is missing, is not a folder or cannot be read.
        if (files == null) {
            return false;
        }
        // entryDir "logs" turns a.txt into the entry "logs/a.txt".
        String prefix = TextUtils.isEmpty(entryDir) ? "" : entryDir + "/";
        ZipOutputStream zos = null;
        try {
            // An existing zipPath is overwritten. A folder with no matching files still gives an
            // empty zip and true.
            zos = new ZipOutputStream(new FileOutputStream(zipPath));
            for (File file : files) {
                // Only plain files directly in srcDir are taken; subfolders are skipped, not
                // walked.
                if (!file.isFile() || (filter != null && !filter.accept(file))) {
                    continue;
                }
                // The pattern must match the whole file name, as String.matches requires.
                if (!TextUtils.isEmpty(nameRegex) && !file.getName().matches(nameRegex)) {
                    continue;
                }
                addEntry(zos, prefix + file.getName(), file);
            }
            zos.finish();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(zos);
        }
    }

    private static void addEntry(ZipOutputStream zos, String entryName, File file) throws IOException {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The input is opened before the entry, so a file that cannot be opened fails without
            // leaving an empty entry.
            zos.putNextEntry(new ZipEntry(entryName));
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file; the data is copied in 8 KB blocks.
            while ((n = in.read(buffer)) > 0) {
                zos.write(buffer, 0, n);
            }
            zos.closeEntry();
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}
