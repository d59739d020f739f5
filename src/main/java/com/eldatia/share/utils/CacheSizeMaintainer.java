/*
 * Trims one cache directory on a background run. It sums the sizes of the plain files directly
 * inside the directory. When that total exceeds the limit, it deletes files in
 * TransferManager.modifiedComparator order until the total falls below two thirds of the limit.
 * VideoFileUtils.scheduleCacheMaintenance sets VideoFileUtils.maintenanceRunning before submitting
 * this task, and run clears that flag on both of its exits so a later request can schedule another
 * pass.
 */
package com.eldatia.share.utils;

import com.eldatia.share.transfer.util.TransferManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import sg.bigo.log.LogDelegate;

final class CacheSizeMaintainer implements Runnable {
    final File cacheDir;
    final long maxCacheBytes;

    CacheSizeMaintainer(File dir, long maxBytes) {
        this.cacheDir = dir;
        this.maxCacheBytes = maxBytes;
    }

    public final void run() {
        long start = System.currentTimeMillis();
        // A null directory and a failed listing both end here, with the flag cleared and nothing
        // deleted.
        File[] cachedBytes = this.cacheDir == null ? null : this.cacheDir.listFiles();
        if (cachedBytes == null) {
            VideoFileUtils.maintenanceRunning = false;
            return;
        }
        ArrayList<File> list = new ArrayList();
        int length = cachedBytes.length;
        long cacheSize = 0;
        int i = 0;
        while (i < length) {
            File cacheFile = cachedBytes[i];
            // Subdirectories are neither counted nor deleted; only files one level deep take part.
            if (cacheFile != null && cacheFile.isFile()) {
                cacheSize += cacheFile.length();
                list.add(cacheFile);
            }
            i++;
        }
        LogDelegate.debug("VideoFileUtils", "maintainCacheSize size: " + cacheSize + ", threshold:" + this.maxCacheBytes);
        if (cacheSize > this.maxCacheBytes) {
            // delete in comparator order until the cache drops below two thirds of the threshold
            long maxBytes = (long) (((double) this.maxCacheBytes) * 0.6666666666666666d);
            // A failing sort is swallowed, so deletion still walks the list in whatever order it
            // then holds.
            try {
                Collections.sort(list, TransferManager.modifiedComparator);
            } catch (Exception e) {
            }
            int size = list.size();
            int j = 0;
            while (j < size) {
                File file = list.get(j);
                // Length and modification time are read before the delete, since both read as 0
                // once the file is gone.
                long time = file.length();
                long lastedTime = file.lastModified();
                // A file that cannot be deleted leaves the running total unchanged, and the loop
                // moves on. Example: a limit of 90 MB gives a target of 60 MB; from 100 MB,
                // deleting 25 MB and then 20 MB reaches 55 MB and stops.
                if (file.delete()) {
                    LogDelegate.debug("VideoFileUtils", "maintainCacheSize delete " + file.getName() + " size: " + time + " time:" + lastedTime);
                    cacheSize -= time;
                }
                if (cacheSize < maxBytes) {
                    break;
                } else {
                    j++;
                }
            }
        }
        LogDelegate.debug("VideoFileUtils", "maintainCacheSize after maintenance cache size: " + cacheSize + ", timeCost: " + (System.currentTimeMillis() - start));
        VideoFileUtils.maintenanceRunning = false;
    }
}
