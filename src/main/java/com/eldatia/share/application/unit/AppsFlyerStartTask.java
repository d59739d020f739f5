/*
 * Runnable that sets the AppsFlyer customer user id to the HdidHelper device id of the unit's
 * application, then starts AppsFlyer tracking for that application.
 */
package com.eldatia.share.application.unit;

import com.appsflyer.AppsFlyerLib;

final class AppsFlyerStartTask implements Runnable {

    final StatisticsUnit unit;

    AppsFlyerStartTask(StatisticsUnit unit) {
        this.unit = unit;
    }

    @Override
    public final void run() {
        AppsFlyerLib.getInstance()
                .setCustomerUserId(com.yy.hiidostatis.inner.util.hdid.HdidHelper.getHdid(unit.app.application));
        AppsFlyerLib.getInstance().startTracking(unit.app.application);
    }
}
