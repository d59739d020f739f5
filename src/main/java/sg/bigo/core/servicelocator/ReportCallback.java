package sg.bigo.core.servicelocator;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * Callback for lookup failures in BinderServiceManager; the map always holds "name" plus a "msg"
 * code from 2 to 5.
 */
public interface ReportCallback {

    /**
     * Log tag shared by the proxy handlers for timing and jank lines.
     */
    String TAG = "BinderServiceManager";

    /**
     *
     * @param data 4种类型的错误， Map中都带有一个"msg"键
     *             msg: 2 proxy creator is null
     *             msg: 3 fetcher return null
     *             msg: 4 generate binder proxy error, read the key "error" for details
     *             msg: 5 ServiceFetcher is null
     */
    void report(@NonNull Map<String, String> data);
}
