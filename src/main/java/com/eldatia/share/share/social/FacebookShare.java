package com.eldatia.share.share.social;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import sg.bigo.log.LogDelegate;

/**
 * Shares through the Facebook share dialog. Its result comes back in onActivityResult with
 * request code 64207, which the share panel's ShareHelper passes to {@link #callbackManager}.
 */
public final class FacebookShare {
    private static final String TAG = "FacebookShare";

    /**
     * Made on the first share; null until then.
     */
    public static CallbackManager callbackManager;

    private FacebookShare() {
    }

    /**
     * setLocalUrl takes the uri as a file on the device, not a web address.
     */
    static void shareVideo(Activity activity, Uri videoUri) {
        show(activity, new ShareVideoContent.Builder()
                .setVideo(new ShareVideo.Builder().setLocalUrl(videoUri).build())
                .build());
    }

    static void sharePhoto(Activity activity, Uri imageUri) {
        show(activity, new SharePhotoContent.Builder()
                .addPhoto(new SharePhoto.Builder().setImageUrl(imageUri).build())
                .build());
    }

    /**
     * Uri.parse does not reject malformed text, so a bad link still reaches the dialog. quote may
     * be null.
     */
    static void shareLink(Activity activity, String link, String quote) {
        show(activity, new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(link))
                .setQuote(quote)
                .build());
    }

    private static void show(Activity activity, ShareContent content) {
        // Created once and then reused, so the results of every later dialog pass through this
        // same manager.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        ShareDialog dialog = new ShareDialog(activity);
        // The callback only logs, so callers of shareVideo, sharePhoto and shareLink get no result
        // back.
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                LogDelegate.info(TAG, "shared, post id = " + result.getPostId());
            }

            @Override
            public void onCancel() {
                LogDelegate.info(TAG, "share cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                LogDelegate.error(TAG, "share failed: " + error.getMessage());
            }
        });
        // This returns at once. The outcome arrives later through onActivityResult and the
        // callback above.
        dialog.show(content);
    }
}
