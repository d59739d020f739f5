/*
 * Decodes the mission's original image at reduced size, turns it upright using its EXIF rotation,
 * and writes it as a JPEG to a fixed file name in the app cache directory. It returns that file,
 * or null when no cache directory can be found or created. The external cache is preferred when
 * storage is mounted; otherwise the internal cache is used.
 */
package com.eldatia.share.transfer.publish;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.eldatia.share.utils.BitmapUtils;

import java.io.File;
import java.util.concurrent.Callable;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ExifUtils;
import sg.bigo.common.StorageUtils;

final class CompressImageTask implements Callable<File> {
    private final ImagePublishMission mission;

    CompressImageTask(ImagePublishMission imagePublishMission) {
        this.mission = imagePublishMission;
    }

    @Override
    public final File call() {
        File file = null;
        ImagePublishMission imagePublishMission = this.mission;
        File cacheDir = StorageUtils.isExternalStorageMounted() ? AppContextHolder.getContext().getExternalCacheDir() : null;
        if (cacheDir == null) {
            cacheDir = AppContextHolder.getContext().getCacheDir();
        }
        if (!(cacheDir == null || cacheDir.exists())) {
            cacheDir.mkdirs();
        }
        if (!cacheDir.exists()) {
            Log.e("PublishManager", "cache dir not found");
        } else {
            File outputFile = new File(cacheDir, "masala_publish_temp.jpg");
            // Deleting an earlier copy first means that if the file exists afterwards, this run
            // wrote it; PublishManager fails the mission with -1 when it does not.
            if (outputFile.exists()) {
                outputFile.delete();
            }
            String originPath = imagePublishMission.originImage;
            // The sampling options come from the image bounds with a 1000 by 1000 target, so large
            // photos are decoded smaller rather than at full size.
            Bitmap decodeBitmapFromFile = BitmapFactory.decodeFile(originPath, BitmapUtils.decodeSampledBounds(originPath, 1000, 1000));
            int rotationDegrees = ExifUtils.getRotationDegrees(originPath);
            if (rotationDegrees != 0) {
                // If a rotation is needed but decoding failed or gave an empty bitmap, null is
                // passed on to saveBitmapAsJpeg.
                if (decodeBitmapFromFile == null || decodeBitmapFromFile.getWidth() == 0 || decodeBitmapFromFile.getHeight() == 0) {
                    decodeBitmapFromFile = null;
                } else if (rotationDegrees != 0) {
                    // The pivot is the bitmap centre by integer halving: a 4000 by 3000 bitmap
                    // rotates about (2000, 1500).
                    float width = (float) (decodeBitmapFromFile.getWidth() >> 1);
                    float height = (float) (decodeBitmapFromFile.getHeight() >> 1);
                    Matrix matrix = new Matrix();
                    matrix.setRotate((float) rotationDegrees, width, height);
                    Bitmap createBitmap = Bitmap.createBitmap(decodeBitmapFromFile, 0, 0, decodeBitmapFromFile.getWidth(), decodeBitmapFromFile.getHeight(), matrix, true);
                    // The unrotated source is recycled once the filtered copy exists, freeing its
                    // memory before the save.
                    if (!decodeBitmapFromFile.isRecycled()) {
                        decodeBitmapFromFile.recycle();
                    }
                    decodeBitmapFromFile = createBitmap;
                }
            }
            BitmapUtils.saveBitmapAsJpeg(decodeBitmapFromFile, outputFile.getPath());
            file = outputFile;
        }
        return file;
    }
}
