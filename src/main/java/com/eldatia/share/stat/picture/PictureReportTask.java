/*
 * Turns a PictureStat into a string map on the IO thread that PictureStat.report posts it to. It
 * adds a fixed content_type "2", the client IP from the config service and the picture's disk
 * cache size, then logs the map and sends it deferred. Fields are read when the task runs, not
 * when it is posted.
 */
package com.eldatia.share.stat.picture;

import android.util.Log;

import com.eldatia.share.fresco.FrescoHelper;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.stat.BLiveStatApi;

import java.util.HashMap;

final class PictureReportTask implements Runnable {
    final PictureStat stat;

    PictureReportTask(PictureStat stat) {
        this.stat = stat;
    }

    @Override
    public final void run() {
        final HashMap<String, String> map = new HashMap<>();
        // A null url becomes the text "null" here.
        map.put("url", String.valueOf(stat.url));
        map.put("postId", String.valueOf(stat.postId));
        map.put("content_type", "2");
        map.put("fromlist", String.valueOf(stat.fromList));
        map.put("entrance", String.valueOf(stat.entrance));
        map.put("exit", String.valueOf(stat.exit));
        map.put("clickFollow", String.valueOf(stat.clickFollow));
        map.put("clickLike", String.valueOf(stat.clickLike));
        map.put("clickDoubleLike", String.valueOf(stat.clickDoubleLike));
        map.put("clickShare", String.valueOf(stat.clickShare));
        map.put("clickdirectshare", String.valueOf(stat.clickDirectShare));
        // Masking reads the int IP as unsigned, e.g. -1 becomes 4294967295.
        map.put("clientIp", String.valueOf(0xFFFFFFFFL & ConfigServiceProxy.getClientIp()));
        map.put("clickShareType", String.valueOf(stat.clickShareType));
        map.put("first_entrance", String.valueOf(stat.firstEntrance));
        map.put("clickposter", String.valueOf(stat.clickPoster));
        map.put("pushmsgtype", String.valueOf(stat.pushMsgType));
        map.put("createTime", String.valueOf(stat.createTime));
        map.put("clickSave", String.valueOf(stat.clickSave));
        // This disk cache lookup runs on the IO worker, not on the thread that called report.
        map.put("fileSize", String.valueOf(FrescoHelper.getDiskCacheSize(stat.url)));
        map.put("seqid", String.valueOf(stat.seqId));
        Log.w("PictureStatHelper", "report maps == " + map);
        BLiveStatApi.getInstance().reportGeneralEventDefer("0102001", map);
    }

}
