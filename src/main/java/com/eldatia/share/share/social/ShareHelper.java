package com.eldatia.share.share.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.eldatia.share.share.entry.ShareItem;

import java.util.ArrayList;

/**
 * Parameters of a share intent aimed at one app: text, package, files and mime type.
 */
public final class ShareHelper {

    private String text;
    private String packageName;
    /**
     * The list starts empty, so toIntent adds no stream until files are set.
     */
    private ArrayList<Uri> images = new ArrayList<>();
    private String mimeType;

    public final ShareHelper setText(String text) {
        this.text = text;
        return this;
    }

    public final ShareHelper setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public final ShareHelper setImages(ArrayList<Uri> images) {
        // The list itself is kept, so later changes to it show up in the built intent.
        this.images = images;
        return this;
    }

    public final ShareHelper setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    /**
     * ACTION_SEND carries the first file only, ACTION_SEND_MULTIPLE all of them. Without a package
     * the intent goes through the chooser.
     */
    final Intent toIntent(String action) {
        Intent intent = new Intent(action);
        // Without a mime type the intent claims text/plain, even if files are attached.
        intent.setType(TextUtils.isEmpty(mimeType) ? "text/plain" : mimeType);
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (!images.isEmpty()) {
            if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, images.get(0));
            }
        }
        // The read grant lets the target app open the content uris in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (TextUtils.isEmpty(packageName)) {
            // With no package the chooser wraps the intent with a null title, and the flags stay
            // on the inner intent.
            return Intent.createChooser(intent, null);
        }
        intent.setPackage(packageName);
        return intent;
    }

    static void start(Activity activity, Intent intent) {
        // No check is made that some app takes the intent, so startActivity throws
        // ActivityNotFoundException when none does.
        activity.startActivity(intent);
    }

    /**
     * Sends every file of the item, with its text, to the item's app in one intent.
     */
    public static void shareMultipleImages(Activity activity, ShareItem item) {
        start(activity, item.toShareParams().toIntent(Intent.ACTION_SEND_MULTIPLE));
    }
}
