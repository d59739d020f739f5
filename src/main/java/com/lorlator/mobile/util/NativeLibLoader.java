/*
 * Loads a native library, first from the app's installed native library directory and otherwise
 * from a copy extracted out of the APK. The copy lives in the app's private lib_ext directory next
 * to a marker file whose name carries the build revision. If either the copy or the marker is
 * missing, old markers are deleted and the armeabi-v7a library is extracted again. Failures during
 * extraction or loading are caught and reported as a false result.
 */
package com.lorlator.mobile.util;

import android.content.Context;

import com.lorlator.mobile.build.BuildInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final public class NativeLibLoader {

  // return true if success
  public static boolean loadLibrary(Context context, String libraryName) {
    File nativeLibDir = new File(context.getApplicationInfo().nativeLibraryDir);
    File nativeLib = new File(nativeLibDir, "lib" + libraryName + ".so");

    String existPath = null;
    // With no installed copy, loading goes straight to the extraction path.
    if (nativeLib.exists()) {
      existPath = nativeLib.getAbsolutePath();
    }

    // If the installed file exists but System.load rejects it, the code still falls back to
    // extraction.
    if (existPath != null && loadLibraryPath(existPath)) {
      Logger.info("LibraryLoader", existPath + " loaded");
      return true;
    }

    boolean result = true;

    ZipFile sourceApkFile = null;
    try {
      File publicLibFile = new File(context.getDir("lib_ext", 0),  "lib" + libraryName + ".so");
      File sourceApk = new File(context.getApplicationInfo().sourceDir);

      // Because the marker name carries the build revision, a new revision finds no matching
      // marker and extracts again.
      File marker = new File(context.getDir("lib_ext", 0), libraryName + "_" + BuildInfo.getRevision() + ".txt");

      if (!publicLibFile.exists() || !marker.exists()) {
        // unzip
        File[] files = context.getDir("lib_ext", 0).listFiles();
        if (files != null) {
          for (File file : files) {
            // delete stale marker files with the same prefix name
            if (file.getName().startsWith(libraryName) && file.getName().endsWith("txt")) {
              try {
                file.delete();
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }

        sourceApkFile = new ZipFile(sourceApk);

        if (!extractLibFromApk(sourceApkFile, libraryName, publicLibFile, marker)) {
          result = false;
          // Returns false without logging, and the finally block still closes the APK.
          return result;
        }
      }

      if (loadLibraryPath(publicLibFile.getAbsolutePath())) {
        Logger.info("LibraryLoader", publicLibFile.getAbsolutePath() + " loaded");
      } else {
        Logger.error("LibraryLoader", libraryName + " load failed");
        result = false;
      }
    } catch(Throwable e) {
      Logger.error("LibraryLoader", libraryName + " load failed");
      result = false;
    } finally {
      if (sourceApkFile != null) {
        try {
          sourceApkFile.close();
        } catch (Throwable e) {
          // ignore
        }
      }
    }
    return result;
  }

  private static boolean loadLibraryPath(String libPath) {
    try {
      System.load(libPath);
      return true;
    } catch (Throwable t) {
      Logger.error("LibraryLoader", "Fail to load library " + t.getMessage());
      return false;
    }
  }

  private static boolean extractLibFromApk(ZipFile sourceApkFile, String libraryName, File outputDestLib, File markerFile) {
    boolean result = false;
    InputStream sourceStream = null;
    FileOutputStream destStream = null;
    // Only the armeabi-v7a entry is looked up, so an APK without it yields false.
    ZipEntry entry = sourceApkFile.getEntry("lib/armeabi-v7a/lib" + libraryName + ".so");
    if (entry != null) {
      // Deletes any older copy before writing the new one.
      if (outputDestLib.exists()) {
        outputDestLib.delete();
      }

      try {
        sourceStream = sourceApkFile.getInputStream(entry);
        destStream = new FileOutputStream(outputDestLib);
        byte[] buff = new byte[2048];
        int len;
        while ((len = sourceStream.read(buff)) != -1) {
          destStream.write(buff, 0, len);
        }
      } catch (Throwable e) {
        // A copy failure returns false before the marker is made, so the next call extracts again.
        return result;
      } finally {
        if (sourceStream != null) {
          try {
            sourceStream.close();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        if (destStream != null) {
          try {
            destStream.close();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }

      try {
        // The marker is written only after a full copy. If creating it fails, the method still
        // reports success, and the next call extracts again because no marker exists.
        markerFile.createNewFile();
      } catch (Exception e) {
        e.printStackTrace();
      }
      result = true;
    }

    return result;
  }

}
