/*
 * Updates the launcher icon badge with the unread community message count plus a stored base
 * offset, and only on three device manufacturers that are checked by name. updateBadge compares
 * the new total with the last count saved in app-status prefs and does nothing when they match.
 * Otherwise it sends one manufacturer-specific broadcast built from the package name, and for two
 * of the manufacturers also from the launcher activity class. Each broadcast is sent only after
 * checking that some receiver resolves it. The saved count changes only when a broadcast was sent,
 * so a failed attempt is tried again on the next call.
 */
package com.eldatia.share.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.eldatia.share.proto.puller.VideoPostPuller;
import com.eldatia.share.utils.prefs.PrefsHolder;

import java.util.List;

import sg.bigo.common.AppContextHolder;

public final class BadgeHelper {
    public static String TAG = "BadgeHelper";

    public static void updateBadge() {
        boolean success = false;

        if(Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG") || Build.MANUFACTURER.equalsIgnoreCase("VIVO") || Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {

            int badgeContent = VideoPostPuller.getUnreadCommunityMessageCount();
            badgeContent += PrefsHolder.appStatusPrefs.badgeBase.get();
            // The check uses the raw sum rather than the clamped value, and the raw sum is also
            // what gets saved. For example, 3 unread messages and a base of -5 give -2: the badge
            // is sent as 0, -2 is stored, and a later call with the same counts skips the
            // broadcast.
            if(PrefsHolder.appStatusPrefs.badgeCount.get() != badgeContent) {
                int badgeCount = badgeContent;
                // A base below zero can make the total negative, and the badge itself is never
                // sent below 0.
                if(badgeCount < 0) {
                    badgeCount = 0;
                }
                String manufacturer = Build.MANUFACTURER;

                if(!TextUtils.isEmpty(manufacturer)) {
                    Context context = AppContextHolder.getContext();
                    if(manufacturer.equalsIgnoreCase("SAMSUNG")) {
                        // Without a resolvable launcher activity nothing is sent, success stays
                        // false and the stored count is left unchanged.
                        String launcherClassName = getLauncherClassName(context);
                        if(!TextUtils.isEmpty(launcherClassName)) {
                            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                            intent.putExtra("badge_count", badgeCount);
                            intent.putExtra("badge_count_package_name", context.getPackageName());
                            intent.putExtra("badge_count_class_name", launcherClassName);
                            // Sending only when a receiver is registered for this action makes
                            // success mean that the launcher could take the broadcast. On other
                            // launchers the count is not saved.
                            if(isReceiverAvailable(context, intent)) {
                                context.sendBroadcast(intent);
                                success = true;
                            } else {
                                Log.e(TAG, "set Badge failed for Sumsung ");
                            }
                        }
                    } else if(manufacturer.equalsIgnoreCase("VIVO")) {
                        success = setVivoBadge(context, badgeCount);
                    } else if(manufacturer.equalsIgnoreCase("OPPO")) {
                        success = setOppoBadge(context, badgeCount);
                    }
                }
                if(success) {
                    PrefsHolder.appStatusPrefs.badgeCount.set(badgeContent);
                    Log.d(TAG, "show bagde success");
                } else {
                    Log.i(TAG, "show bagde failed");
                }

            }
        }
    }

    /**
     * Resolves the package's MAIN/LAUNCHER activity, first with MATCH_DEFAULT_ONLY and then with
     * no flags as a fallback. It returns null if neither lookup resolves or the lookup throws, and
     * callers treat null as "cannot badge".
     */
    private static String getLauncherClassName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setPackage(context.getPackageName());
        intent.addCategory("android.intent.category.LAUNCHER");
        String className = null;

        try {
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if(resolveInfo == null) {
                resolveInfo = packageManager.resolveActivity(intent, 0);
            }


            if(resolveInfo != null && resolveInfo.activityInfo != null) {
                className = resolveInfo.activityInfo.name;
            }

        } catch (Exception ex) {
            Log.e(TAG, "getLauncherClassName failed " + ex);
        }
        return className;
    }

    /**
     * A null or empty list of matching broadcast receivers counts as unavailable.
     */
    private static boolean isReceiverAvailable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List receivers = packageManager.queryBroadcastReceivers(intent, 0);
        return receivers != null && receivers.size() > 0;
    }

    /**
     * Returns false when the launcher class is missing, when no receiver matches, or when any step
     * throws, which is logged.
     */
    private static boolean setVivoBadge(Context context, int badgeContent) {
        boolean success = false;
        try {
            String e = getLauncherClassName(context);
            if(!TextUtils.isEmpty(e)) {

                Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                intent.putExtra("packageName", context.getPackageName());
                intent.putExtra("className", e);
                intent.putExtra("notificationNum", badgeContent);
                if(isReceiverAvailable(context, intent)) {
                    context.sendBroadcast(intent);
                    success = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "set Badge failed for vivo ");
        }
        return success;
    }

    /**
     * Needs no launcher class, only the package name. A count of 0 is sent as -1 in both number
     * extras, and any other count is sent unchanged, so 0 gives -1 and 4 gives 4.
     */
    private static boolean setOppoBadge(Context context, int badgeContent) {
        boolean success = false;
        try {
            int e = -1;
            if(0 != badgeContent) {
                e = badgeContent;
            }

            Intent intent = new Intent("com.oppo.unsettledevent");
            intent.putExtra("pakeageName", context.getPackageName());
            intent.putExtra("number", e);
            intent.putExtra("upgradeNumber", e);

            if (isReceiverAvailable(context, intent)) {
                context.sendBroadcast(intent);
                success = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "set Badge failed for oppo ");
        }
        return success;
    }
}
