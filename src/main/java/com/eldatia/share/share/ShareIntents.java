/*
 * Checks whether a given app can take a share and builds an explicit share intent for it.
 * createShareIntent asks the package manager for activities that match the action and MIME type,
 * and targets the first one whose lowercased package name equals the requested name; if none
 * matches or the query throws, it returns null. canShareImage and canShareVideo call it and, on
 * null, show an "uninstalled" toast for the target ids that have a message. isAppInstalled asks
 * the package manager directly and falls back to the same intent query when an unexpected
 * exception occurs.
 */
package com.eldatia.share.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.share.entry.ShareTarget;

import java.util.List;
import java.util.Locale;

import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ToastUtils;

public final class ShareIntents {
    public interface ShareCallback {
        void onShareTypeSelected(byte shareType);
        void onShareSucceeded();
        void onShareCancelled();
    }

    /**
     * 若没有安装,返回null
     */
    public static Intent createShareIntent(String action, Context context, String type, String packageName) {
        Intent intent = new Intent(action);
        intent.setType(type);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> infoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (!CollectionUtils.isCollectionEmpty(infoList)) {
                for (ResolveInfo resolveInfo : infoList) {
                    ActivityInfo appInfo = resolveInfo.activityInfo;
                    // Only the installed name is lowercased, so a requested name with capital
                    // letters such as "com.Foo" never matches.
                    if (appInfo.packageName.toLowerCase(Locale.ENGLISH).equals(packageName)) {
                        intent.setPackage(appInfo.packageName);
                        ComponentName componentName = new ComponentName(appInfo.packageName, appInfo.name);
                        intent.setComponent(componentName);
                        return intent;
                    }
                }
            }
        } catch (Exception ex) {
            // A failed query is reported the same way as a missing app: null.
            ex.printStackTrace();
        }
        return null;
    }

    public static boolean canShareImage(Context context, ShareTarget target) {
        Intent shareIntent = null;
        boolean ret = true;
        shareIntent = createShareIntent(Intent.ACTION_SEND, context, "image/*", target.packageName);
        if (shareIntent == null) {
            showUninstallHint(target.id, context);
            ret = false;
        }

        return ret;
    }

    public static boolean canShareVideo(Context context, ShareTarget target) {
        Intent shareIntent = null;
        boolean ret = true;

        switch (target.id) {
            // For target id 146, the fixed package "com.facebook.lite" is queried instead of
            // target.packageName. If no activity matches but that package is installed, the method
            // reports true without a toast.
            case 146:
                shareIntent = ShareIntents.createShareIntent(Intent.ACTION_SEND, context, "video/*", "com.facebook.lite");
                if (shareIntent == null && ShareIntents.isAppInstalled(context, "com.facebook.lite")) {
                    return ret;
                }
                break;
            default:
                shareIntent = ShareIntents.createShareIntent(Intent.ACTION_SEND, context, "video/*", target.packageName);
                break;
        }

        if (shareIntent == null) {
            showUninstallHint(target.id, context);
            ret = false;
        }

        return ret;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        boolean ret = true;

        try{
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            ret = false;
        } catch (Exception e) {
            try{
                if (createShareIntent(Intent.ACTION_SEND, context, "video/*", packageName) == null) {
                    ret = false;
                }
            } catch (Exception e2) {
                ret = false;
            }
        }

        return ret;
    }

    private static void showUninstallHint(int target, Context context){
        String toMsg = null;

        // Only the ids listed here have a message string; any other id shows nothing.
        if(target == 64) {
            toMsg = context.getString(R.string.str_instagram_uninstall);
        } else if(target == 131) {
            toMsg = context.getString(R.string.str_whatsapp_uninstall);
        } else if(target == 130) {
            toMsg = context.getString(R.string.str_messenger_uninstall);
        } else if(target == 132) {
            toMsg = context.getString(R.string.str_bbm_uninstall);
        } else if(target == 16) {
            toMsg = context.getString(R.string.str_vk_uninstall);
        } else if(target == 133) {
            toMsg = context.getString(R.string.str_hike_uninstall);
        } else if(target == 134) {
            toMsg = context.getString(R.string.str_imo_uninstall);
        } else if(target == 32) {
            toMsg = context.getString(R.string.str_youtube_uninstall);
        }

        if(!TextUtils.isEmpty(toMsg)) {
            ToastUtils.showToastWithDuration(toMsg, Toast.LENGTH_SHORT);
        }
    }
}
