/*
 * Runnable that reports external storage size, free space, external cache size, total memory and a
 * low-end device flag at most once per calendar day. It uses a timestamp kept in PrefsHelper to
 * decide whether today's report has already been made.
 */
package com.eldatia.share.stat.storage;

import android.content.Context;
import android.os.SystemClock;

import com.eldatia.share.utils.DeviceInfo;
import com.eldatia.share.utils.TimestampUtils;
import com.eldatia.share.utils.VideoFileUtils;
import com.eldatia.share.utils.prefs.PrefsHelper;

import java.util.Calendar;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.StorageUtils;
import sg.bigo.log.LogDelegate;

final class StorageReportTask implements Runnable {
    StorageReportTask() {
    }

    public final void run() {
        double available = -1.0d;
        long start = SystemClock.elapsedRealtime();
        long last = ((Long) PrefsHelper.getValue("key_report_storage_time", Integer.valueOf(0), PrefsHelper.TYPE_LONG)).longValue();
        Calendar lastCal = Calendar.getInstance();
        lastCal.setTimeInMillis(last);
        long now = System.currentTimeMillis();
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(now);
        // Compares the calendar day of the stored time with the current day, and returns before
        // any measuring when they match.
        if (TimestampUtils.isSameDay(lastCal, nowCal)) {
            LogDelegate.debug("StorageInfo", "you can only report once a day");
            return;
        }
        // The new time is saved before measuring, so a day whose measurement fails or finds no
        // mounted storage still counts as reported.
        PrefsHelper.putValue("key_report_storage_time", Long.valueOf(System.currentTimeMillis()), PrefsHelper.TYPE_LONG);
        // These sizes stay at -1.0 when external storage is not mounted or a size call throws, and
        // the report is sent with those values anyway.
        double cacheSize = -1.0d;
        double sdcardSize = -1.0d;
        try {
            if (StorageUtils.isExternalStorageMounted()) {
                Context mContext = AppContextHolder.getContext();
                sdcardSize = VideoFileUtils.bytesToMb(StorageUtils.getExternalStorageTotalSize());
                available = VideoFileUtils.bytesToMb(StorageUtils.getExternalStorageAvailableSize());
                cacheSize = VideoFileUtils.bytesToMb(VideoFileUtils.getDirectorySize(mContext.getExternalCacheDir()));
                LogDelegate.debug("StorageInfo", "sdCardSize = " + sdcardSize + "MB,sdAvailableSize = " + available + "MB,extranlCachesSize = " + cacheSize + "MB");
                LogDelegate.debug("StorageInfo", "spend time = " + (SystemClock.elapsedRealtime() - start));
            }
        } catch (Exception e) {
            LogDelegate.error("StorageInfo", e.getMessage());
        }
        // total_mem is divided by 1048576 (1024×1024), and end_type is "2" for a low-end device
        // and "1" otherwise.
        new StorageEventReporter().with("ex_card_capacity", sdcardSize).with("ex_card_free_space", available).with("ex_caches_size", cacheSize).with("total_mem", DeviceInfo.getTotalMemory(AppContextHolder.getContext()) / 1048576L).with("end_type", DeviceInfo.isLowEndDevice() ? "2" : "1").report();
    }
}
