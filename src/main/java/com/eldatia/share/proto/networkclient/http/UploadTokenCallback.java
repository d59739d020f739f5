/*
 * Runs when the token for uploadFile is ready and starts the upload as image/jpeg, with uid and
 * token as extra fields.
 */
package com.eldatia.share.proto.networkclient.http;

import sg.bigo.framework.service.http.HttpClient;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.framework.service.http.core.ResponseCallback;
import sg.bigo.log.LogDelegate;

import java.io.File;
import java.util.HashMap;

final class UploadTokenCallback implements HttpManager.TokenCallback {
    final ResponseCallback callback;
    final File file;

    UploadTokenCallback(File file, ResponseCallback response) {
        this.file = file;
        this.callback = response;
    }

    @Override
    public final void onToken(boolean success, int code, int uid, byte[] token) {
        if (success) {
            String url = HttpManager.normalizeUrl("https://bfs.fileservice.example/FileUploadDownload/upload_fbs_token.php");
            HashMap<String, String> extra = new HashMap<>();
            // The uid is masked to its unsigned value and the token bytes become a String in the
            // platform charset. The upload reports through a ThumbUploadCallback, so a 403
            // triggers one refetch and retry.
            extra.put("uid", String.valueOf(((long) uid) & 4294967295L));
            extra.put("token", new String(token));
            ServiceRegistry.get(HttpClient.class).uploadFile(url, this.file, HttpManager.JPEG_TYPE, new ThumbUploadCallback(this, this.callback), extra);
            return;
        }
        // On failure the token step's code is passed on with a fixed message and no throwable;
        // with a null callback the failure is only logged.
        LogDelegate.error("HttpManager", "uploadHeadIconWithThumb fail to get token");
        if (this.callback != null) {
            this.callback.onFailure(code, "fail to get token", null);
        }
    }
}
