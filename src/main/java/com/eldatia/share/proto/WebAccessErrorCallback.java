/*
 * Response handler for reports sent by ProtoStatisticLet.reportWebAccessError. It only logs the
 * response or a timeout at debug level and changes nothing else.
 */
package com.eldatia.share.proto;

import com.eldatia.share.proto.protocol.WebAccessErrorReportRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class WebAccessErrorCallback extends RequestCallback<WebAccessErrorReportRes> {
    WebAccessErrorCallback() {
    }

    @Override
    public final void onResponse(WebAccessErrorReportRes response) {
        LogDelegate.debug("like-web", "reportWebAccessError onResponse" + response);
    }

    @Override
    public final void onTimeout() {
        LogDelegate.debug("like-web", "reportWebAccessError onTimeout");
    }
}
