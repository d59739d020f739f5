/*
 * Response callback for the first upload attempt. After a 403 refetch it re-uploads the parent's
 * file with the new uid and token. It reports straight to the original callback, so a second 403
 * is not retried. The uid is sent unsigned, so -1 becomes "4294967295".
 */
package com.eldatia.share.proto.networkclient.http;

import sg.bigo.framework.service.http.HttpClient;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.framework.service.http.core.ResponseCallback;

import java.util.HashMap;

final class ThumbUploadCallback extends HttpManager.ForwardingCallback {
    final UploadTokenCallback parent;

    ThumbUploadCallback(UploadTokenCallback callback, ResponseCallback response) {
        super(response);
        this.parent = callback;
    }

    @Override
    final void onTokenReady(int uid, byte[] token) {
        String url = HttpManager.normalizeUrl("https://bfs.fileservice.example/FileUploadDownload/upload_fbs_token.php");
        HashMap<String, String> extra = new HashMap<>();
        extra.put("uid", String.valueOf(((long) uid) & 4294967295L));
        extra.put("token", new String(token));
        ServiceRegistry.get(HttpClient.class).uploadFile(url, this.parent.file, HttpManager.JPEG_TYPE, this.parent.callback, extra);
    }
}
