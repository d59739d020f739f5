/*
 * Reports, at most once per calendar day, which apps from a fixed package table are installed on
 * the device. The instance initializer fills the table. reportInstalledApps checks a stored
 * timestamp, sends one event for two specific packages, then sends a second event with a 0/1 flag
 * for every table entry. It finally stores the current time, which is the only state carried
 * between calls.
 */
package com.eldatia.share.stat;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.eldatia.share.share.ShareIntents;
import com.eldatia.share.utils.prefs.PrefsHolder;
import sg.bigo.common.AppContextHolder;

/**
 * report the allowed app if there are installed in current device
 * {@link ShareIntents}
 */
public final class ShareAppReporter {
    /**
     * Maps each report key to an Android package name; every entry becomes one field of the second
     * event, so adding an entry adds a reported field.
     */
    private final Map<String, String> appPackages = new HashMap<>();

    {
        appPackages.put("tt_1", "com.ss.android.ugc.trill");
        appPackages.put("tt_2", "com.zhiliaoapp.musically");
        appPackages.put("tt_3", "com.ss.android.ugc.aweme");
        appPackages.put("vg_1", "com.ss.android.ugc.boom");
        appPackages.put("vg_2", "com.cheerfulinc.flipagram");
        appPackages.put("vm", "com.uc.vmate");
        appPackages.put("ins", "com.instagram.android");
        appPackages.put("snc", "com.snapchat.android");
        appPackages.put("shc", "in.mohalla.sharechat");
        appPackages.put("is", "com.camerasideas.instashot");
        appPackages.put("vv", "com.quvideo.xiaoying");
        appPackages.put("vs", "com.xvideostudio.videoeditor");
        appPackages.put("qk", "com.stupeflix.replay");
        appPackages.put("ma", "com.magisto");
        appPackages.put("km", "com.nexstreaming.app.kinemasterfree");
        appPackages.put("bp", "com.commsource.beautyplus");
        appPackages.put("fb_lite", "com.facebook.lite");
        appPackages.put("vk", "com.vkontakte.android");
        appPackages.put("line", "jp.naver.line.android");
        appPackages.put("gp", "com.android.vending");
        appPackages.put("vms", "com.uc.vmlite");
        appPackages.put("ttl", "com.ss.android.ugc.trill.go");
        appPackages.put("vgl", "com.ss.android.ugc.boomlite");
        appPackages.put("helo", "app.buzz.share");
        appPackages.put("clip", "com.clip");
        appPackages.put("samosa", "com.getsamosa");
        appPackages.put("vidmate", "com.nemo.vidmate");
        appPackages.put("like", "video.like");
        appPackages.put("like_lite", "video.like.lite");
        appPackages.put("daily_hunt", "com.eterno");
        appPackages.put("whatsapp", "com.whatsapp");
        appPackages.put("imo", "com.imo.android.imoim");
    }

    public final void reportInstalledApps() {
        // only report once per day
        if (DateUtils.isToday(PrefsHolder.appStatusPrefs.lastCheckLikeInstallTime.get()))
            return;

        Context context = AppContextHolder.getContext();

        // Because of the short-circuit ||, the second package is looked up only when the first is
        // not installed.
        boolean likeInstalled = ShareIntents.isAppInstalled(
                context, "video.like.alpha") ||
                ShareIntents.isAppInstalled(
                        context, "video.like"
                );

        Map<String, String> map = new HashMap<>();
        map.put("like_stall", likeInstalled ? "1" : "0");
        BLiveStatApi.InstanceHolder.instance.reportGeneralEventDefer(
                "0102023",
                map
        );

        // Every table key is written, so this event always carries all 32 app fields plus action.
        // For example, on a device with only the com.whatsapp entry installed, it holds
        // whatsapp=1, the other 31 keys =0, and action=1.
        Map<String, String> reportApps = new HashMap<>();
        for (Map.Entry<String, String> allowedApp : appPackages.entrySet()) {
            // tips: we need report all the allowed apps
            // which means if the app value is not installed on the phone,
            // it must be reported as false, such model: app_key=0/1
            boolean installed = ShareIntents.isAppInstalled(context, allowedApp.getValue());
            reportApps.put(allowedApp.getKey(), installed ? "1" : "0");
        }

        reportApps.put("action", "1"); // action=1
        // The timestamp is stored only after both events are queued, so if a step above throws,
        // the next call repeats the whole check.
        BLiveStatApi.InstanceHolder.instance.reportGeneralEventDefer(
                "0111001",
                reportApps
        );

        // set last checked time to prevent repeat checking
        PrefsHolder.appStatusPrefs.lastCheckLikeInstallTime.set(new Date().getTime());
    }
}
