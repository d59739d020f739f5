/*
 * Sets the Hiido SDK options, then initialises the SDK with app id, key, version name and channel,
 * with HiidoTimeProvider supplying the user id.
 */
package com.eldatia.share.stat.hiido;

import android.app.Application;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisOption;

import sg.bigo.common.ThreadUtils;

public final class HiidoInitializer {
    public static void init(Application application, String versionName, String channel) {
        HiidoTimeProvider provider = new HiidoTimeProvider();

        HiidoSDK.Options config = new HiidoSDK.Options();
        config.enabled = true;
        config.reportRuns = true;
        config.mode = 1;
        HiidoSDK.getInstance().setOptions(config);

        StatisOption info = new StatisOption();
        info.setAppId("Masala");
        info.setAppkey("YOUR_HIIDO_APP_KEY");
        info.setVer(versionName);
        info.setFrom(channel);

        HiidoSDK.getInstance().init(application, info, provider);

        // One second later HiidoInitTask hands HiidoMonitorTask to Hiido's executor, which
        // installs the uncaught-exception handler.
        ThreadUtils.postDelayed(new HiidoInitTask(), 1000L);
    }
}
