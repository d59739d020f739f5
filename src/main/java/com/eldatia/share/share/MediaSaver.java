/*
 * Registers an existing image or video file with the device media store so gallery apps can list
 * it, and does nothing if the file is missing. Each method inserts a row holding the MIME type and
 * absolute path into the external images or videos table, and logs an exception from that insert
 * instead of throwing it. Before KitKat it then always broadcasts a media-scanner intent for the
 * file. From KitKat on, a null insert result makes it call MediaScannerConnection.scanFile with a
 * listener that broadcasts once the scan is done; otherwise it broadcasts at once.
 */
package com.eldatia.share.share;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import java.io.File;

import sg.bigo.common.BroadcastUtils;
import sg.bigo.common.FileUtils;
import sg.bigo.log.Logger;
import sg.bigo.log.LogDelegate;

public final class MediaSaver {

    public static void addImage(@NonNull File imgFile, @NonNull Context context) {
        if (imgFile.exists()) {
            // The MIME subtype is whatever FileUtils.getFileExtension returns for the path, joined
            // to "image" with File.separator.
            String imgType = "image" + File.separator + FileUtils
                    .getFileExtension(imgFile.getPath());
            ContentValues values = new ContentValues(2);
            values.put(MediaStore.MediaColumns.MIME_TYPE, imgType);
            values.put(MediaStore.MediaColumns.DATA, imgFile.getAbsolutePath());
            // Stays null when the insert throws or returns null, and that null picks the scanner
            // fallback further down.
            Uri uri = null;
            try {
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
            } catch (Exception e) {
                Logger.warn("VideoSaveManager", e.getMessage() + "");
            }
            // On this branch the broadcast is sent whatever the insert returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imgFile));
                BroadcastUtils.sendBroadcast(mediaScanIntent);
            } else {
                if (uri == null) {
                    // Android 4.4版本使用MediaStore.Images未能保存的话可以采用这种方式
                    MediaScannerConnection.scanFile(context, new String[]{imgFile.getAbsolutePath()},
                            new String[]{imgType}, new MediaScanBroadcasterAlt());
                } else {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imgFile));
                    BroadcastUtils.sendBroadcast(mediaScanIntent);
                }
            }
        }
    }

    public static void addVideo(File videoFile, Context context) {
        LogDelegate.debug("VideoSaveManager", "addVideo " + videoFile);
        if (videoFile.exists()) {
            // Every video is recorded as mp4, whatever its real extension is.
            final String videoType = "video/mp4";
            ContentValues values = new ContentValues(2);
            values.put(MediaStore.MediaColumns.MIME_TYPE, videoType);
            values.put(MediaStore.MediaColumns.DATA, videoFile.getAbsolutePath());
            Uri uri = null;
            try {
                uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        values);
            } catch (Exception e) {
                Logger.warn("VideoSaveManager", e.getMessage() + "");
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoFile));
                BroadcastUtils.sendBroadcast(mediaScanIntent);
            } else {
                // Videos use MediaScanBroadcaster here and images use MediaScanBroadcasterAlt;
                // both send the same intent once the scan completes.
                if (uri == null) {
                    // Android 4.4版本使用MediaStore.Video未能保存的话可以采用这种方式
                    MediaScannerConnection.scanFile(context, new String[]{videoFile.getAbsolutePath()},
                            new String[]{videoType}, new MediaScanBroadcaster());
                } else {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoFile));
                    BroadcastUtils.sendBroadcast(mediaScanIntent);
                }
            }
        }
    }
}
