/*
 * Holds the metrics of one upload mission, which ReportTimer fills in. report turns every field
 * into a string entry and sends the map deferred through StatisSdk; ReportTimer passes action 0
 * for a finished post and 1 for an error.
 */
package com.eldatia.share.stat.metrics;

import java.util.HashMap;

import sg.bigo.sdk.blivestat.StatisSdk;

public final class ReportData {
    /**
     * Stays 0 unless ReportTimer.reset marks an image mission with 2.
     */
    public byte type; // 上传类型
    public long taskId; // 该条任务的taskid
    public long preprocessTime; // 前处理时间
    public long uploadTime; // upload阶段的时间
    public long publishTime; // publish阶段时间
    public int uploadSpeed; // 上传速度
    public String uploadPolicy; // 卡口及时间
    public long uploadSize;
    public long postId;
    public String uploadDensity; // 分辨率
    public int errorReason; // 错误原因
    public int internalReason; // 内部错误码

    public final void report(byte action) {
        HashMap<String, String> data = new HashMap<>();
        data.put("action", String.valueOf(action));
        data.put("type", String.valueOf(type));
        data.put("taskid", String.valueOf(taskId));
        data.put("preprocess_time", String.valueOf(preprocessTime));
        data.put("upload_time", String.valueOf(uploadTime));
        data.put("publish_time", String.valueOf(publishTime));
        data.put("upload_speed", String.valueOf(uploadSpeed));
        // String.valueOf on a null uploadPolicy or uploadDensity puts the text "null" in the map.
        data.put("upload_policy", String.valueOf(uploadPolicy));
        data.put("upload_density", String.valueOf(uploadDensity));
        data.put("upload_size", String.valueOf(uploadSize));
        data.put("post_id", String.valueOf(postId));
        data.put("error_reason", String.valueOf(errorReason));
        data.put("internal_reason", String.valueOf(internalReason));
        StatisSdk.getInstance().reportGeneralEventDefer("0501002", data);
    }
}
