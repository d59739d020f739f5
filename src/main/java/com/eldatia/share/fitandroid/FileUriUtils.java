package com.eldatia.share.fitandroid;

import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

import sg.bigo.common.AppContextHolder;

/**
 * The Uri by which another app may open one of this app's files: from Nougat on a content Uri of
 * the app's FileProvider, as file Uris may no longer leave the app; before it the plain file Uri.
 */
public final class FileUriUtils {

    /**
     * Must equal the authority of the FileProvider declared in the manifest; with any other value
     * getUriForFile finds no provider and throws.
     */
    public static final String AUTHORITY = "com.eldatia.share.fileprovider";

    private FileUriUtils() {
    }

    public static Uri getUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Throws IllegalArgumentException when the file lies outside the paths configured for
            // this provider.
            return FileProvider.getUriForFile(AppContextHolder.getContext(), AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
