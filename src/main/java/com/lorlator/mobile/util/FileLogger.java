/*
 * Appends timestamped lines to a log file in SdkEnvironment.debugOutputDir, opening the file
 * lazily on the first write. writeLog works through the static instance and does nothing while it
 * is null. A failed open is tried again on each later write. Calls are serialized on the class
 * lock, which also guards the shared date formats.
 */
package com.lorlator.mobile.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

final class FileLogger {

  /**
   * Gives each file a second-precision name suffix, so one file is named mediasdk_ plus that
   * timestamp plus .txt.
   */
  static final SimpleDateFormat fileTimestampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
  static final SimpleDateFormat logTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
  boolean fileOpen;
  Writer writer;

  private static FileLogger instance = null;

  private boolean openLogFile() {
    try {
      String timestamp = fileTimestampFormat.format(new Date());
      FileOutputStream out = new FileOutputStream(new File(SdkEnvironment.debugOutputDir, "mediasdk_" + timestamp + ".txt"));
      writer = new OutputStreamWriter(out);
      fileOpen = true;
    } catch (Exception e) {
      Log.w("FileLogger", "open file log failed", e);
      fileOpen = false;
    }
    return fileOpen;
  }

  static public synchronized void writeLog(String tag, String msg) {
    FileLogger logger = instance;

    if (logger == null) {
      return;
    }
    if (!logger.fileOpen) {
      logger.openLogFile();
    }
    if (logger.fileOpen) {
      try {
        String timestamp = logTimeFormat.format(new Date());
        // Each entry takes the form [time:tag]message followed by a newline.
        logger.writer.write(String.format("[%s:%s]%s\n", timestamp, tag, msg));
      } catch (Exception e) {
        Log.w("FileLogger", "write log failed", e);
      }
    }
  }
}
