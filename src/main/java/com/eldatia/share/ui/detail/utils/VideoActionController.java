/*
 * Carries out the user actions on a video item. Like and unlike send requests through
 * VideoPostPuller with callbacks that update the liked cache and broadcast the change. The share,
 * save and download paths each build a ShareHelper through createShareSession, then either pick a
 * target directly or open the share panel. Follow sends a request whose callback updates the
 * button.
 */
package com.eldatia.share.ui.detail.utils;

import android.content.Context;
import android.content.Intent;

import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.model.PostEventInfo;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.proto.puller.VideoPostPuller;
import com.eldatia.share.share.ShareIntents;
import com.eldatia.share.share.entry.ShareTargets;
import com.eldatia.share.share.report.ShareItemReporter;
import com.eldatia.share.share.sharepanel.ShareHelper;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.profile.fans.FollowButton;
import com.eldatia.share.utils.ChatUiHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class VideoActionController implements VideoActionHandler {
    @Override
    public final void like(VideoSimpleItem item) {
        // publishLike can throw YYServiceUnboundException; the exception is only printed, and the
        // method returns normally.
        try {
            VideoPostPuller.publishLike(item.post_id, item.poster_uid, PostEventInfo.getEventIds(item.eventInfo), new LikeCallback(this, item));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void unlike(VideoSimpleItem item) {
        // The item's likeIdByGetter selects the like to delete, and UnlikeCallback handles the
        // result.
        VideoPostPuller.deleteVideoObj((byte) 2, item.likeIdByGetter, item.post_id, PostEventInfo.getEventIds(item.eventInfo), item.getMusicId(), 0, new UnlikeCallback(this, item));
    }

    @Override
    public final void share(Context context, VideoSimpleItem item) {
        // If a send intent for video to the named package can be built, sharing goes straight to
        // that target without the local-save flag. Otherwise the share panel opens with local save
        // enabled.
        if (ShareIntents.createShareIntent(Intent.ACTION_SEND, context, "video/*", "com.whatsapp") != null) {
            ShareItemReporter.getInstance(3, ShareItemReporter.class).remove();
            ShareHelper helper = createShareSession(context, item, false);
            if (helper != null) {
                helper.onTargetSelected(ShareTargets.whatsAppTarget);
            }
        } else {
            ViewPageTrackStat.getInstance().markViewPage("sd02");
            ShareHelper helper = createShareSession(context, item, true);
            if (helper != null) {
                helper.show2();
            }
        }
        // The from mark is set on both paths, after the share has started.
        ViewPageTrackStat.getInstance().markFrom("sb01");
    }

    @Override
    public final void shareToFriends(Context context, VideoSimpleItem item) {
        // Goes straight to the save target, and the local-save flag is not set.
        ShareHelper helper = createShareSession(context, item, false);
        if (helper != null) {
            helper.onTargetSelected(ShareTargets.saveTarget);
        }
    }

    @Override
    public final void download(Context context, VideoSimpleItem item) {
        ShareHelper helper = createShareSession(context, item, true);
        if (helper != null) {
            ViewPageTrackStat.getInstance().markViewPage("sd01");
            helper.show2();
        }
    }

    /**
     * Returns null for a null item, and every caller checks for null before use. The flag is 9 for
     * video items and 10 otherwise, with bit 64 added when localSave is true. For example, a video
     * with local save gives 9 | 64 = 73.
     */
    private static ShareHelper createShareSession(Context context, VideoSimpleItem item, boolean localSave) {
        if (item != null) {
            int flag;
            if (item.isVideo()) {
                flag = 9;
            } else {
                flag = 10;
            }
            if (localSave) {
                flag |= 64;
            }
            // The context is cast to AppBaseActivity, so a context of any other type throws
            // ClassCastException.
            return ShareHelper.create((AppBaseActivity) context, flag, new ShareHelper.ShareTarget(item), null);
        }
        return null;
    }

    @Override
    public final void follow(FollowButton followButton, byte relation, byte followType, VideoSimpleItem item, String loc) {
        if (ChatUiHelper.isNetworkUnavailable()) {
            List<Integer> uidList = new ArrayList<>();
            uidList.add(Integer.valueOf(item.poster_uid));
            // The button's context is passed inside a WeakReference, so the request does not keep
            // the view's Context from being collected.
            FollowUtils.followUsersWithError(uidList, new FollowCallback(this, relation, followButton, item, loc), followType, new WeakReference<Context>(followButton.getContext()));
        }
    }
}
