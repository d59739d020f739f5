/*
 * Receives AppsFlyer attribution callbacks; only the install-conversion callback acts, and the
 * other three just log. On install data it logs every attribute and saves the ad source. On a
 * first launch it also reports the install stat, extracts a deferred deep link from the campaign,
 * and saves the media source and campaign as market info.
 */
package com.eldatia.share.application.unit;

import com.appsflyer.AppsFlyerConversionListener;
import com.eldatia.share.adsource.AdSourceManager;
import com.eldatia.share.deeplink.DeepLinkUtil;
import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.ParamMap;
import com.eldatia.share.stat.install.AppInstallStat;
import com.eldatia.share.utils.prefs.AppPrefs;
import com.eldatia.share.utils.prefs.PrefsHelper;
import com.eldatia.share.utils.prefs.PrefsHolder;
import com.eldatia.share.utils.storage.UserSession;

import java.util.Map;

import sg.bigo.log.LogDelegate;

final class AppsFlyerConversionListener2 implements AppsFlyerConversionListener {
    final StatisticsUnit unit;

    AppsFlyerConversionListener2(StatisticsUnit unit) {
        this.unit = unit;
    }

    @Override
    public final void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        for (String attrName : conversionData.keySet()) {
            LogDelegate.info("AppsFlyerLib","onInstallConversionDataLoaded attribute: " + attrName
                    + " = " + conversionData.get(attrName));
        }
        AdSourceManager.saveSourceInfo(conversionData);
        // The map must hold an is_first_launch entry; only the exact string "true" counts as a
        // first launch.
        boolean isFirstLaunch = conversionData.get("is_first_launch").equals("true");
        // The stored count gates the install stat: it is sent only while the count is 0, and
        // setting it to 1 stops later sends.
        if (PrefsHolder.appStatusPrefs.appsflyerReportCnt.get() == 0 && isFirstLaunch) {
            PrefsHolder.appStatusPrefs.appsflyerReportCnt.set(1);
            AppInstallStat.reportWithParams(conversionData);
        }

        if (!isFirstLaunch) {//非首次安装
            LogDelegate.info("AppsFlyerLib","onInstallConversionDataLoaded has read deeplink return");
            return ;
        }
        // The conversion report goes through StatisticsUnit only while AppPrefs has no install
        // report recorded.
        if (!AppPrefs.isAppInstallReport()) {
            StatisticsUnit.reportInstallConversion(unit, conversionData);
        }
        String campaign = "";
        // When both keys exist, "campaign" wins over "c"; with neither, the campaign stays empty
        // and only market info is saved.
        if (!conversionData.isEmpty() && (conversionData.containsKey("campaign") || conversionData.containsKey("c"))) {
            if (conversionData.containsKey("campaign")) {
                campaign = conversionData.get("campaign");
            } else {
                campaign = conversionData.get("c");
            }
            LogDelegate.info("AppsFlyerLib","onInstallConversionDataLoaded" + " campaign:" + campaign);

            int index = campaign.indexOf("masala://");
            if (index!= -1) {
                String deeplink = campaign.substring(index,campaign.length()).replace("#","%23");
                LogDelegate.info("AppsFlyerLib","onInstallConversionDataLoaded" + " deeplink:" + deeplink);
                ParamMap params = new ParamMap();
                params.put("deeplink",deeplink);
                HiidoReporter.reportEventWithParams(HiidoReporter.getUid(),"BL_DEEPLINK_INSTALL_FROM_APPSFLYER",params);
                // After caching, the event tells listeners a deferred link is ready, and the
                // preference records that it was read.
                DeepLinkUtil.cacheDeepLink(deeplink);
                EventBus.getInstance().post("appsflyer_deferred_link", null);
                PrefsHelper.putValue("KEY_APPFLYERS_DEEPLINK_HAS_READ",true, PrefsHelper.TYPE_BOOLEAN);
            }
        }
        UserSession.saveMarketInfo(conversionData.get("media_source"), campaign);
    }

    @Override
    public final void onInstallConversionFailure(String errorMessage) {
        LogDelegate.info("AppsFlyerLib","onInstallConversionFailure: " + errorMessage);
    }

    @Override
    public final void onAppOpenAttribution(Map<String, String> conversionData) {
        LogDelegate.info("AppsFlyerLib","onAppOpenAttribution:" + conversionData);
    }

    @Override
    public final void onAttributionFailure(String errorMessage) {
        LogDelegate.info("AppsFlyerLib","onAttributionFailure : " + errorMessage);
    }
}
