/*
 * Copies an image file into a fixed folder on external storage and records it in the MediaStore
 * image table. Separately, turns an image file into a bitmap with rounded corners.
 * saveImageToGallery returns the new path or null, and roundBitmap returns a new bitmap or null
 * when the file cannot be decoded.
 */
package com.eldatia.share.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.eldatia.share.utils.storage.ExternalStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {
    public static String saveImageToGallery(Context context, String srcPath, String dstFileName) {
        String dstPath = null;
        // Null or empty arguments, or unmounted external storage, return null without touching any
        // file.
        if (context != null && !TextUtils.isEmpty(srcPath) && !TextUtils.isEmpty(dstFileName)
                && ExternalStorage.isExternalStorageMounted()) {
            String dstDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/instatus_android";
            File srcFile = new File(srcPath);
            File dstDir = new File(dstDirPath);
            if (!dstDir.exists()) {
                dstDir.mkdirs();
            }
            // The suffix check is case-sensitive, so "photo" becomes "photo.jpg" but "photo.JPG"
            // becomes "photo.JPG.jpg".
            if (!dstFileName.endsWith(".jpg")) {
                dstFileName = dstFileName + ".jpg";
            }
            File dstFile = new File(dstDir, dstFileName);
            FileInputStream fis = null;
            FileOutputStream fos = null;
            boolean done = false;
            try {
                // An existing file of the same name is overwritten, since FileOutputStream
                // truncates it. A failed mkdirs surfaces as a FileNotFoundException and leaves
                // done false.
                dstFile.createNewFile();
                fis = new FileInputStream(srcFile);
                fos = new FileOutputStream(dstFile);
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = fis.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    fos.write(buffer, 0, len);
                }
                done = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception ignored) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ignored2) {
                    }
                }
            }
            if (done) {
                String absolutePath = dstFile.getAbsolutePath();
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
                values.put("mime_type", "image/jpeg");
                values.put("_data", absolutePath);
                // Update the existing media store entry for this path, or add a new one
                Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{absolutePath}, null);
                // Looking up by the _data path means that saving under the same name again updates
                // the existing gallery row instead of adding a second one.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        resolver.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, "_data=?", new String[]{absolutePath});
                    } else {
                        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    cursor.close();
                }
                // The path is returned once the copy succeeds, even when the query gave no cursor
                // and nothing was recorded.
                dstPath = dstFile.getAbsolutePath();
            }
        }
        return dstPath;
    }

    /**
     * Decodes at full size onto a same-sized ARGB_8888 bitmap, so memory use matches the source
     * image. radius is in pixels, and 0 gives square corners.
     */
    public static Bitmap roundBitmap(String path, float radius) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        Bitmap srcBitmap = BitmapFactory.decodeFile(path, options);
        if (srcBitmap == null) {
            return null;
        }
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        Rect src = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        Rect dst = new Rect(0, 0, width, height);
        RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        // Clearing to transparent first leaves the area outside the rounded rectangle transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was painted, clipping the
        // image to it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(srcBitmap, src, dst, paint);
        return result;
    }

}
