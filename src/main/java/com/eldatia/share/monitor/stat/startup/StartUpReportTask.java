/*
 * Holds one startup measurement and, when run, turns it into string key/value pairs and files them
 * with StatisSdk as a deferred general event, also reading and updating a stored first-open flag.
 */
package com.eldatia.share.monitor.stat.startup;

import com.eldatia.share.utils.prefs.PrefsHelper;

import java.util.HashMap;

import sg.bigo.sdk.blivestat.StatisSdk;

final class StartUpReportTask implements Runnable {
    final long bootT0;
    final long bootT0Wait;
    final long bootT1;
    final long bootT1Wait;
    final long bootT2;
    final boolean coldBoot;
    final boolean success;
    final String firstPage;

    StartUpReportTask(long t0, long t0Wait, long t1, long t1Wait, long totalTime, boolean coldBoot, boolean success, String firstPage) {
        this.bootT0 = t0;
        this.bootT0Wait = t0Wait;
        this.bootT1 = t1;
        this.bootT1Wait = t1Wait;
        this.bootT2 = totalTime;
        this.coldBoot = coldBoot;
        this.success = success;
        this.firstPage = firstPage;
    }

    @Override
    public final void run() {
        HashMap<String, String> statMap = new HashMap<>();
        statMap.put("boot_t0", Long.toString(this.bootT0));
        statMap.put("boot_t0_wait", Long.toString(this.bootT0Wait));
        statMap.put("boot_t1", Long.toString(this.bootT1));
        statMap.put("boot_t1_wait", Long.toString(this.bootT1Wait));
        statMap.put("boot_t2", Long.toString(this.bootT2));
        statMap.put("boot_cold_boot", Boolean.toString(this.coldBoot));
        // The stored flag defaults to true, so the first report ever made has boot_is_first set to
        // true.
        boolean booleanValue = ((Boolean) PrefsHelper.getValue("IS_FIRST_OPEN", Boolean.valueOf(true), PrefsHelper.TYPE_BOOLEAN)).booleanValue();
        statMap.put("boot_is_first", Boolean.toString(booleanValue));
        // Success maps to end type 1 and status suc, and failure maps to 2 and fail.
        statMap.put("boot_end_type", this.success ? "1" : "2");
        statMap.put("status", this.success ? "suc" : "fail");
        statMap.put("first_page", this.firstPage);
        StatisSdk.getInstance().reportGeneralEventDefer("0301028", statMap);
        // After reporting, a true flag is stored as false and a false one is stored unchanged, so
        // only one report is ever marked as the first.
        PrefsHelper.putValue("IS_FIRST_OPEN", booleanValue ? Boolean.valueOf(false) : Boolean.valueOf(booleanValue), PrefsHelper.TYPE_BOOLEAN);
    }
}
