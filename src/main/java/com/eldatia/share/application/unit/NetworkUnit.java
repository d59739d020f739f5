package com.eldatia.share.application.unit;

import com.eldatia.share.ServerConfig;
import com.eldatia.share.application.AppInfo;
import com.eldatia.share.httpdns.HttpDnsManager;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.service.YYService;
import com.eldatia.share.utils.ServerHostConfig;

import sg.bigo.sdk.alert.HttpReporter;
import sg.bigo.sdk.network.extra.NetworkExtras;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.sdk.network.lbs2.NetworkConfig;
import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.svcapi.AppConfig;
import sg.bigo.svcapi.SdkEnvironment;

/**
 * Sets up the network side: the backend address, key exchange and alert host from ServerConfig,
 * YYService as the service that the linkd manager's reconnect intents start and the connectivity
 * receiver that tells the network listeners, in every process, then YYGlobals (the service
 * process creates the client and its link, the UI process binds to it; the bound connection
 * registers the link state monitor), and in the UI process HTTP DNS on link state changes and the
 * server hosts.
 */
public final class NetworkUnit extends AppUnit {

    public NetworkUnit(AppInfo info) {
        super(info);
    }

    @Override
    public final String getName() {
        return "AppUnit:NetworkUnit";
    }

    @Override
    public final int getOrder() {
        return 5;
    }

    @Override
    public final Class[] getDependencies() {
        return new Class[]{LoggerUnit.class, LoginUnit.class};
    }

    @Override
    public final void onCreate() {
        String host = ServerConfig.getHost();
        AppConfig.init("Masala", "", "", host, ServerConfig.getPort(), app.application.getPackageName());
        NetworkConfig.init(new String[]{host, host, host}, new String[]{host, host, host}, new String[0],
                new Short[]{(short) ServerConfig.getPort()}, new String[0]);
        NetworkExtras.setServiceComponent(YYService.class);
        NetworkReceiver.getInstance().register(app.application);
        ProxyManager.defaultProxyHost = host;
        ProxyManager.fallbackIpOne = "";
        ProxyManager.fallbackIpTwo = "";
        ProxyManager.fallbackIpThree = "";
        String alertUrl = ServerConfig.getHttpUrl("/alert");
        if (alertUrl != null) {
            HttpReporter.reportUrl = alertUrl;
        }
        int keyExchange = ServerConfig.getDefaultMode();
        if (keyExchange != 0) {
            AppConfig.getInstance().state = keyExchange;
            SdkEnvironment.getInstance().exchangeKeyType = keyExchange;
        }
    }

    @Override
    public final void onStart() {
        YYGlobals.init(app.processName);
    }

    @Override
    public final void onInit() {
        YYGlobals.getCommonHelper().addConnStatListener(new HttpDnsManager());
        ServerHostConfig.init(app.application);
    }
}
