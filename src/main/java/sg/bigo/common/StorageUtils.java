/*
 * Reports free and total bytes on the data partition and on external storage through StatFs, and
 * decides whether a requested size fits. The check uses external storage when it is mounted and
 * the data partition otherwise.
 */
package sg.bigo.common;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;


public final class StorageUtils {
    public static long getDataAvailableSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // The long getters exist from API 18; older versions widen the int values to long before
        // multiplying so the product does not overflow: 4096-byte blocks times 1,000,000 blocks is
        // 4,096,000,000, past the int range.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
        }
        return ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks());
    }

    public static long getExternalStorageAvailableSize() {
        StatFs statFs;
        try {
            statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        } catch (Exception e) {
            e.printStackTrace();
            // -1 means the external storage path could not be read.
            return -1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
        }
        return ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks());
    }

    public static long getExternalStorageTotalSize() {
        StatFs statFs;
        try {
            statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getBlockSizeLong() * statFs.getBlockCountLong();
        }
        return ((long) statFs.getBlockSize()) * ((long) statFs.getBlockCount());
    }

    public static boolean hasEnoughStorage(long bytes) {
        if (isExternalStorageMounted()) {
            // When the external size lookup fails it returns -1, so any non-negative request is
            // then answered false.
            if (bytes > getExternalStorageAvailableSize()) {
                return false;
            }
            return true;
        } else if (bytes > getDataAvailableSize()) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isExternalStorageMounted() {
        // Read-only mounts report a different state string and so count as not mounted.
        return Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
    }
}
