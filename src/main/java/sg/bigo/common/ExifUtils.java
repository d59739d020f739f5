package sg.bigo.common;

import android.support.media.ExifInterface;

public final class ExifUtils {
    /**
     * Clockwise rotation (0, 90, 180 or 270) that the image file's EXIF orientation asks for; 0 when
     * the file has none or cannot be read.
     */
    public static int getRotationDegrees(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as normal and gives 0; flipped and transposed orientations also
            // give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // A missing or unreadable file gives 0 instead of an exception.
            e.printStackTrace();
            return 0;
        }
    }
}
