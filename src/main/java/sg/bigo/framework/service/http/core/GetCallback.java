package sg.bigo.framework.service.http.core;

import java.io.IOException;

import okhttp3.a;
import okhttp3.ak;
import okhttp3.u;

import sg.bigo.log.LogDelegate;

final class GetCallback implements a {

    final HttpServiceImpl service;
    final ResponseCallback callback;

    GetCallback(HttpServiceImpl service, ResponseCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void z(u call, IOException ioe) {
        LogDelegate.infoWithThrowable("HttpServiceImpl", "getAsync failed", ioe);
        if (callback != null) {
            // Transport errors are reported with code -1 and the exception as cause.
            callback.onFailure(-1, ioe.getMessage(), ioe);
        }
    }

    @Override
    public final void z(u call, ak response) throws IOException {
        if (response.x()) {
            LogDelegate.debug("HttpServiceImpl", "getAsync success. code=" + response.y() + ",result=" + response.w());
            if (callback != null) {
                // The body is read fully here, so it is consumed before the close below.
                callback.onSuccess(response.y(), response.a().v());
            }
        } else {
            LogDelegate.info("HttpServiceImpl", "getAsync failed:" + response.a());
            if (callback != null) {
                callback.onFailure(response.y(), response.a().v(), null);
            }
        }

        // The body is closed on both paths; errors on close are swallowed since the callback
        // already ran.
        if (response != null && response.a() != null) {
            try {
                response.a().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
