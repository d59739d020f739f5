package com.eldatia.share.share.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Adds a video or an image to an Instagram story. Called with a null file and share false, it
 * only tells whether Instagram takes story content on this device.
 */
public final class InstagramStoryHelper {
    private static final String ACTION_ADD_TO_STORY = "com.instagram.share.ADD_TO_STORY";

    private InstagramStoryHelper() {
    }

    public static boolean shareVideoToStory(Activity activity, Uri videoUri, String contentUrl, boolean share) {
        return addToStory(activity, videoUri, "video/*", contentUrl, share);
    }

    public static boolean shareImageToStory(Activity activity, Uri imageUri, String contentUrl, boolean share) {
        return addToStory(activity, imageUri, "image/*", contentUrl, share);
    }

    private static boolean addToStory(Activity activity, Uri uri, String type, String contentUrl, boolean share) {
        Intent intent = new Intent(ACTION_ADD_TO_STORY);
        intent.setDataAndType(uri, type);
        // Pinning the package means resolveActivity finds only Instagram, not other apps that
        // declare the same action.
        intent.setPackage("com.instagram.android");
        // This lets Instagram open a content uri it could not read otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (contentUrl != null) {
            intent.putExtra("content_url", contentUrl);
        }
        // Checked even when not sharing, so the same call answers whether story sharing is
        // possible.
        boolean available = activity.getPackageManager().resolveActivity(intent, 0) != null;
        // With share true but a null uri, the call still only probes and nothing is started.
        if (available && share && uri != null) {
            ShareHelper.start(activity, intent);
        }
        return available;
    }
}
