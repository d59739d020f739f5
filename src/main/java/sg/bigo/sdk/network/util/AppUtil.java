package sg.bigo.sdk.network.util;

import android.content.Context;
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
            versionCode = ctx.getPackageManager().getPackageInfo(packageName, 16384).versionCode;
        }
        catch(Exception e) {
            LogDelegate.warnWithThrowable("AppUtil", "get app version code failed", e);
        }

        return versionCode;
    }

    public static int getVersionWithFlag(Context ctx) {
        // Keeps the low 16 bits of the version code as a short and puts clientFlag in the upper
        // bits. A version code of 40000 becomes negative as a short, and sign extension then
        // overwrites the flag bits.
        return (short)AppUtil.getVersionCode(ctx) | AppConfig.getInstance().clientFlag << 16;
    }

    public static String getCurrentChannel() {
        LogDelegate.info("AppUtil", "getCurrentChannel = " + AppUtil.channel);
        return AppUtil.channel;
    }

}
