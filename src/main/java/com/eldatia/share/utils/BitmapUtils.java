/*
 * Image-file helpers: read size and type without decoding pixels, check them against limits, pick
 * a power-of-two sample size for a target size, and write a bitmap as JPEG. The checks and the
 * sampling all start from decodeBounds, which decodes headers only.
 */
package com.eldatia.share.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public final class BitmapUtils {
    public static final List<String> supportedMimeTypes = new OptionsUtil$1(4);

    /**
     * inJustDecodeBounds makes decodeFile fill only the out fields, so no pixel memory is
     * allocated.
     */
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static boolean isMimeTypeSupported(String path, List<String> supportedMimeTypes) {
        BitmapFactory.Options options = decodeBounds(path);
        // Strips "image/", so "image/png" is looked up as "png". An unknown type becomes null.
        String supportedType = !TextUtils.isEmpty(options.outMimeType) ? options.outMimeType.substring("image/".length()) : null;
        return supportedMimeTypes.contains(supportedType);
    }

    public static boolean isValidAspectRatio(String path) {
        BitmapFactory.Options options = decodeBounds(path);
        // Allows 1:10 to 10:1 inclusive. A 1000x50 image gives 20 and fails. A zero height gives
        // Infinity or NaN, and both fail.
        float ar = (1.0F * ((float) options.outWidth)) / ((float) options.outHeight);
        return ar >= 0.1F && ar <= 10.0F;
    }

    public static BitmapFactory.Options decodeSampledBounds(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = decodeBounds(path);
        options.inJustDecodeBounds = false;
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Doubles the sample size while both halved sides still reach the request. For 4000x3000
        // with 1000x1000 requested, it goes 2000x1500, then 1000x750, and stops at 4, so one side
        // may end below the request.
        while (width >= reqWidth && height >= reqHeight) {
            width >>= 1;
            height >>= 1;
            inSampleSize <<= 1;
        }
        options.inSampleSize = inSampleSize;
        options.outWidth /= options.inSampleSize;
        options.outHeight /= options.inSampleSize;
        return options;
    }

    public static String saveBitmapAsJpeg(Bitmap bitmap, String savePath) {
        String absolutePath;
        try {
            File file = new File(savePath);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Quality is 95. The path is returned only if compress reports success, and a failed
            // flush or close is just logged.
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
            try {
                fileOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            absolutePath = success ? file.getAbsolutePath() : null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            absolutePath = null;
        } catch (Exception e) {
            e.printStackTrace();
            absolutePath = null;
        }
        return absolutePath;
    }
}
