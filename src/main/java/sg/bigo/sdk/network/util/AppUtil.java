package sg.bigo.sdk.network.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.AppConfig;

public final class AppUtil {

    private static int versionCode;
    private static String channel;

    public static File getFile(Context ctx, String fileName) {
        return !TextUtils.isEmpty(AppConfig.getInstance().subDir)? new File(new File(ctx.getFilesDir(), AppConfig.getInstance().subDir)
            , fileName):new File(ctx.getFilesDir(), fileName);
    }

    public static int getVersionCode(Context ctx) {
        // A value of 0 means not yet loaded, so a failed lookup is tried again on the next call.
        if(versionCode != 0) {
            return versionCode;
        }

        try {
            String packageName = ctx.getApplicationInfo().packageName;
            versionCode = ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionCode;
        }
        catch(Exception e) {
            LogDelegate.warnWithThrowable("AppUtil", "get app version code failed", e);
        }

        return versionCode;
    }

    public static int getVersionWithFlag(Context ctx) {
        // Keeps the low 16 bits of the version code and puts clientFlag in the upper
        // bits. The version code is masked to 16 bits, so a value such as 40000 does not
        // overwrite the flag bits.
        return (AppUtil.getVersionCode(ctx) & 0xFFFF) | AppConfig.getInstance().clientFlag << 16;
    }

    public static String getCurrentChannel() {
        LogDelegate.info("AppUtil", "getCurrentChannel = " + AppUtil.channel);
        return AppUtil.channel;
    }

}
