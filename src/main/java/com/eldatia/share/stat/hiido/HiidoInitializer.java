package com.eldatia.share.stat.hiido;

import android.app.Application;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.ab;

import sg.bigo.common.ThreadUtils;

public final class HiidoInitializer {
    /**
     * The SDK is configured before it is initialised with the app info and provider; the follow-up
     * task is posted one second later.
     */
    public static void init(Application application, String versionName, String channel) {
        HiidoTimeProvider provider = new HiidoTimeProvider();

        HiidoSDK.z config = new HiidoSDK.z();
        config.b = true;
        config.d = true;
        config.c = 1;
        HiidoSDK.z().z(config);

        ab info = new ab();
        info.y("Masala");
        info.z("YOUR_HIIDO_APP_KEY");
        info.x(versionName);
        info.w(channel);

        HiidoSDK.z().z(application, info, provider);

        ThreadUtils.postDelayed(new HiidoInitTask(), 1000L);
    }
}
