/*
 * Wraps StatisSdk in a lazily created singleton that reports install once, forwards event ids, and
 * sends general events either deferred on a WORK task or immediately on the caller's thread. Both
 * general-event paths copy the caller's map first, so later changes to that map do not reach the
 * SDK.
 */
package com.eldatia.share.stat;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.AppContextHolder;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.blivestat.StatisSdk;
import sg.bigo.svcapi.stat.sender.StatSender;

public final class BLiveStatApi {
    private boolean initialized = false;
    private StatSender statSender = new StatSender();

    /**
     * The holder class delays creating the instance until getInstance first touches it, and JVM
     * class initialisation makes that creation happen once.
     */
    static final class InstanceHolder {
        static BLiveStatApi instance = new BLiveStatApi();
    }

    BLiveStatApi(byte stat) {

    }

    private BLiveStatApi() {

    }

    public static BLiveStatApi getInstance() {
        return InstanceHolder.instance;
    }

    public static void reportEvent(String eventId) {
        StatisSdk.getInstance().reportUserLogin(AppContextHolder.getContext(), eventId);
    }

    public static void reportEventNow(String eventId) {
        StatisSdk.getInstance().reportUserLogout(AppContextHolder.getContext(), eventId);
    }

    public final void init(Context context) {
        // Only the first init call reports install; later calls do nothing.
        if (!initialized) {
            initialized = true;
            StatisSdk.getInstance().reportInstall(context);
        }
    }

    public final void reportGeneralEventDefer(String eventId, Map<String, String> map) {
        LogDelegate.info("BLiveStatisAPIReport", "reportGeneralEventDefer id : " + eventId + " events : " + map);
        HashMap hashMap = new HashMap(map);
        // The copy goes to DeferredEventTask, which calls the SDK on the scheduler's WORK thread.
        TaskScheduler.getInstance().execute(TaskType.WORK, new DeferredEventTask(this, eventId, hashMap));
    }

    public static void reportGeneralEventImmediately(String eventId, Map<String, String> map) {
        LogDelegate.info("BLiveStatisAPIReport", "reportGeneralEventImmediately id : " + eventId + " events : " + map);
        HashMap hashMap = new HashMap(map);
        StatisSdk.getInstance().reportGeneralEventImmediately(eventId, hashMap);
    }
}
