package com.eldatia.share.share.social;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.eldatia.share.share.entry.ShareItem;

/**
 * Hands a prepared share item to its target: Instagram Stories (147) and Facebook (1) take their
 * own routes, every other app gets the file and the text in a send intent.
 */
public final class ShareDispatcher {

    private ShareDispatcher() {
    }

    /**
     * Video share.
     */
    public static void shareByType(Activity activity, ShareItem item) {
        // Any id without a case, including an unknown one, falls to send.
        switch (item.targetId) {
            case 147:
                // When item.link is not null it goes to Instagram as the content_url extra.
                InstagramStoryHelper.shareVideoToStory(activity, item.getFirstUri(), item.link, true);
                break;
            case 1:
                FacebookShare.shareVideo(activity, item.getFirstUri());
                break;
            default:
                send(activity, item);
                break;
        }
    }

    /**
     * Image share.
     */
    public static void shareTopicByType(Activity activity, ShareItem item) {
        switch (item.targetId) {
            case 147:
                InstagramStoryHelper.shareImageToStory(activity, item.getFirstUri(), item.link, true);
                break;
            case 1:
                FacebookShare.sharePhoto(activity, item.getFirstUri());
                break;
            default:
                send(activity, item);
                break;
        }
    }

    /**
     * Text share; Facebook takes it as a link post when the item has a link.
     */
    public static void shareFacebookByType(Activity activity, ShareItem item) {
        // Facebook with a null or empty link gets a plain send intent, like any other app.
        if (item.targetId == 1 && !TextUtils.isEmpty(item.link)) {
            FacebookShare.shareLink(activity, item.link, item.text);
        } else {
            send(activity, item);
        }
    }

    private static void send(Activity activity, ShareItem item) {
        // ACTION_SEND carries only the item's first file; shareMultipleImages is the path that
        // sends all of them.
        ShareHelper.start(activity, item.toShareParams().toIntent(Intent.ACTION_SEND));
    }
}
