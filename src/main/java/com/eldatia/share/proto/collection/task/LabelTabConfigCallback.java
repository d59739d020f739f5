/*
 * Takes the server's reply to the label tab request and passes its config entries to
 * TabConfigUtils, together with the language-specific tab key the request was made for. A failure
 * is only logged with its uri, and a null reply is ignored.
 */
package com.eldatia.share.proto.collection.task;

import com.eldatia.share.proto.collection.fetchconfig.FetchConfigV3Res;
import com.eldatia.share.proto.networkclient.http.RequestCallback;
import com.eldatia.share.utils.label.TabConfigUtils;

import sg.bigo.log.LogDelegate;

final class LabelTabConfigCallback extends RequestCallback<FetchConfigV3Res> {
    final String labelTab;
    final LabelTabConfigTask outer;

    LabelTabConfigCallback(LabelTabConfigTask labelTabConfigTask, String labelTabKey) {
        outer = labelTabConfigTask;
        labelTab = labelTabKey;
    }

    @Override
    public final void onFail(Throwable error, int uri) {
        LogDelegate.warn("LabelTabConfigColl", "onFail error == " + uri);
    }

    @Override
    public final void onResponse(FetchConfigV3Res res) {
        LogDelegate.warn("LabelTabConfigColl", "onResponse res == " + res);
        if (res != null) {
            TabConfigUtils.parseServerLabelTabConfig(res.configInfos, labelTab);
        }
    }
}
