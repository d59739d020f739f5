/*
 * Locates and sizes the app's video cache. getBaseCacheDir resolves a "kk" directory under the
 * external cache, falling back to internal storage, and the temp and video-cache directories sit
 * below it. getVideoCacheFile maps a URL to a file named from DeviceInfoUtils.crc32 of its
 * query-free form. When asked, it also picks a cache limit from device storage and queues a
 * CacheSizeMaintainer on the single-threaded executor. The volatile maintenanceRunning flag is set
 * here and cleared by the maintainer, so requests made while a trim is pending are dropped.
 */
package com.eldatia.share.utils;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.share.filetransfer.NamedThreadFactory;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.StorageUtils;
import sg.bigo.log.LogDelegate;

public final class VideoFileUtils {
    /**
     * Memoized absolute path of the external cache directory; once set, later lookups build on it
     * without asking the Context again.
     */
    private static String cachedDirPath;
    private static ExecutorService executor;
    static volatile boolean maintenanceRunning;

    static {
        cachedDirPath = null;
        maintenanceRunning = false;
        // A single worker thread runs queued maintainers one after another.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory());
    }

    private static File getBaseCacheDir(Context context) {
        File externalCacheDir;
        File cacheDir;
        File filesDir;
        File baseCacheDir = null;
        // A null context is replaced by the application context, so every step below has one.
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        try {
            if (TextUtils.isEmpty(cachedDirPath)) {
                externalCacheDir = context.getExternalCacheDir();
                // A null external cache directory throws here, leaving cachedDirPath unset; the
                // catch logs the exception and control moves on to internal storage.
                cachedDirPath = externalCacheDir.getAbsolutePath();
            } else {
                externalCacheDir = new File(cachedDirPath);
            }
            if (externalCacheDir != null) {
                baseCacheDir = new File(externalCacheDir.getAbsolutePath() + File.separator + "kk");
                // Returns as soon as the "kk" directory exists or can be created; otherwise
                // control falls through to internal storage.
                if (baseCacheDir.exists() || baseCacheDir.mkdirs()) {
                    return baseCacheDir;
                }
            }
        } catch (Exception e) {
            LogDelegate.error("VideoFileUtils", "" + e.getMessage());
        }
        // fall back to internal storage when the external cache is unusable
        externalCacheDir = context.getCacheDir();
        // Only when getCacheDir is null is inter_tmp under the files directory used, and then only
        // if it is already a directory or can be created.
        if (externalCacheDir == null) {
            filesDir = context.getFilesDir();
            if (filesDir != null) {
                cacheDir = new File(filesDir.getAbsolutePath() + File.separator + "inter_tmp");
                if (!cacheDir.isDirectory() && (cacheDir.exists() || !cacheDir.mkdirs())) {
                    externalCacheDir = null;
                } else {
                    externalCacheDir = cacheDir;
                }
            }
        }
        if (externalCacheDir != null) {
            baseCacheDir = new File(externalCacheDir.getAbsolutePath() + File.separator + "kk");
            if (!(baseCacheDir.exists() || baseCacheDir.mkdirs())) {
                baseCacheDir = null;
            }
        } else {
            baseCacheDir = null;
        }
        return baseCacheDir;
    }

    public static File getTempDir(Context ctx) {
        File file = null;
        File base = getBaseCacheDir(ctx);
        if (base != null) {
            file = new File(base.getAbsolutePath() + File.separator + "temp");
            // Returns null when the temp directory cannot be created; when there is no base
            // directory, the initial null comes back.
            if (!file.exists() && !file.mkdirs()) {
                return null;
            }
        }
        return file;
    }

    public static void scheduleCacheMaintenance(File directory, long sizeMax) {
        // A request made while a trim is queued or running is dropped; CacheSizeMaintainer clears
        // the flag at the end of its run.
        if (!maintenanceRunning) {
            maintenanceRunning = true;
            if (!executor.isShutdown() && !executor.isTerminated()) {
                executor.submit(new CacheSizeMaintainer(directory, sizeMax));
            }
        }
    }

    public static File getVideoCacheFile(Context ctx, String url, boolean cacheSwitch) {
        File base = getBaseCacheDir(ctx);
        File file = null;
        if (base != null) {
            // The video cache sits under the temp directory that getTempDir returns.
            File videoCacheDir = new File(base.getAbsolutePath() + File.separator + "temp" + File.separator + "kk_v_cache");
            if (videoCacheDir.exists() || videoCacheDir.mkdirs()) {
                file = videoCacheDir;
                if (cacheSwitch) {
                    // cache limit derived from total and available storage, in GB
                    double totalSizeOfSdcard = bytesToGb(StorageUtils.getExternalStorageTotalSize());
                    double sdCardSizeLimit = bytesToGb(StorageUtils.getDataAvailableSize());
                    long cacheSizeMax = 0;
                    // Below 1 GB free, the limit is a flat 20971520 bytes. Otherwise the smaller
                    // of the free-space tier and the total-size tier is divided by two thirds,
                    // because the maintainer trims down to two thirds of its limit. Example: 3 GB
                    // free and 32 GB total both give 41943040, the limit becomes 62914560, and a
                    // trim brings the cache back to about 41943040.
                    if (Double.compare(sdCardSizeLimit, 1.0d) < 0) {
                        cacheSizeMax = 20971520;
                    } else {
                        long availableSize = 0;
                        if (Double.compare(sdCardSizeLimit, 1.0d) >= 0 && Double.compare(sdCardSizeLimit, 2.0d) < 0) {
                            availableSize = 31457280;
                        } else if (Double.compare(sdCardSizeLimit, 2.0d) >= 0 && Double.compare(sdCardSizeLimit, 5.0d) < 0) {
                            availableSize = 41943040;
                        } else if (Double.compare(sdCardSizeLimit, 5.0d) >= 0) {
                            availableSize = 70254592;
                        }
                        long totalSize = 0;
                        if (Double.compare(totalSizeOfSdcard, 16.0d) < 0) {
                            totalSize = 31457280;
                        } else if (Double.compare(totalSizeOfSdcard, 16.0d) >= 0 && Double.compare(totalSizeOfSdcard, 64.0d) < 0) {
                            totalSize = 41943040;
                        } else if (Double.compare(totalSizeOfSdcard, 64.0d) >= 0) {
                            totalSize = 70254592;
                        }
                        cacheSizeMax = (long) (((double) Math.min(availableSize, totalSize)) / 0.6666666666666666d);
                    }
                    scheduleCacheMaintenance(videoCacheDir, cacheSizeMax);
                    file = videoCacheDir;
                }
            }
        }
        if (file == null) {
            return null;
        }
        // The query string is dropped before hashing, so URLs that differ only in their query map
        // to the same cache file.
        String fileName = "v_" + DeviceInfoUtils.crc32(stripQueryString(url));
        return new File(file, fileName);
    }

    public static String stripQueryString(String url) {
        // Null and empty input come back unchanged; "a/b.mp4?x=1" becomes "a/b.mp4", and a URL
        // without "?" is returned as is.
        if (!(url == null || "".equals(url))) {
            int index = url.indexOf("?");
            if (index >= 0) {
                return url.substring(0, index);
            }
        }
        return url;
    }

    public static long getDirectorySize(File root) {
        long size = 0;
        // Recurses into subdirectories and sums file lengths; a plain file yields its own length,
        // and a null or missing root yields 0.
        if (root != null && root.exists()) {
            File[] listFiles;
            int length;
            int i;
            File child;
            if (root.isFile()) {
                size = root.length();
            } else {
                listFiles = root.listFiles();
                length = listFiles.length;
                for (i = 0; i < length; i++) {
                    child = listFiles[i];
                    if (child.isDirectory()) {
                        size += getDirectorySize(child);
                    } else if (child.isFile()) {
                        size += child.length();
                    }
                }
            }
        }
        return size;
    }

    private static double bytesToGb(long bytes) {
        // Divides by 2^30 and keeps two decimals, rounding half up, so 1610612736 bytes give 1.5.
        return BigDecimal.valueOf(bytes).divide(BigDecimal.valueOf(1073741824), 2, RoundingMode.HALF_UP).doubleValue();
    }

    public static double bytesToMb(long bytes) {
        // Divides by 2^20 and keeps three decimals, so 1572864 bytes give 1.5.
        return BigDecimal.valueOf(bytes).divide(BigDecimal.valueOf(1048576), 3, RoundingMode.HALF_UP).doubleValue();
    }
}
