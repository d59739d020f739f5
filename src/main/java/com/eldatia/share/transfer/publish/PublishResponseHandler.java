/*
 * Handles the reply to the post request on the main thread. Result code 0 marks the mission
 * successful, builds a post item from the mission and the current user's profile, broadcasts it as
 * an event bus action and records the request time. Any other code, or a transport failure, fails
 * the mission with reason -4 and the code as internal reason. ReportTimer's publish phase is ended
 * on every path.
 */
package com.eldatia.share.transfer.publish;

import android.os.Bundle;
import android.os.SystemClock;

import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.proto.ProtoStatisticLet;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.proto.networkclient.http.MainThreadCallback;
import com.eldatia.share.proto.protocol.PublishPostRes;
import com.eldatia.share.stat.metrics.ReportTimer;

final class PublishResponseHandler extends MainThreadCallback<PublishPostRes> {
    final PublishManager manager;
    final ImagePublishMission mission;
    /**
     * Elapsed-realtime timestamp taken just before publishPost, so the reported duration covers
     * the request only.
     */
    final long startTime;

    PublishResponseHandler(PublishManager publishManager, ImagePublishMission imagePublishMission, long startTime) {
        this.manager = publishManager;
        this.mission = imagePublishMission;
        this.startTime = startTime;
    }

    @Override
    public final void onUIResponse(PublishPostRes publishPostRes) {
        if (publishPostRes.resCode == 0) {
            this.manager.onMissionSuccess(this.mission, publishPostRes.postId);
            VideoSimpleItem videoSimpleItem = new VideoSimpleItem();
            videoSimpleItem.postType = 2;
            videoSimpleItem.post_id = publishPostRes.postId;
            // Post time is in whole seconds, truncated; for example, 12,345 ms becomes 12.
            videoSimpleItem.post_time = (int) (System.currentTimeMillis() / 1000);
            // A failure reading a profile value is caught and printed, leaving that field and the
            // ones after it unset, and the event is still posted.
            try {
                videoSimpleItem.poster_uid = ConfigServiceProxy.getUid();
                videoSimpleItem.avatarUrl = ConfigServiceProxy.getUrl();
                videoSimpleItem.name = ConfigServiceProxy.getNickName();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            videoSimpleItem.msg_text = this.mission.desc;
            videoSimpleItem.cover_url = this.mission.thumbWhiteBorderUrl;
            videoSimpleItem.video_width = this.mission.width;
            videoSimpleItem.video_height = this.mission.height;
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_post_item", videoSimpleItem);
            EventBus.getInstance().post("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_PUBLISH", bundle);
            // Request 242 is reported with the time since startTime, narrowed to int.
            ProtoStatisticLet.reportMarkReqSucceed(242, (int) (SystemClock.elapsedRealtime() - this.startTime));
        } else {
            this.manager.onMissionFailed(this.mission, -4, publishPostRes.resCode);
            ProtoStatisticLet.reportMarkReqFailed(242);
        }
        ReportTimer.getInstance().endPublish();
    }

    @Override
    public final void onUIFail(Throwable th, int i) {
        this.manager.onMissionFailed(this.mission, -4, i);
        ReportTimer.getInstance().endPublish();
        ProtoStatisticLet.reportMarkReqFailed(242);
    }
}
