/*
 * Reads system properties once to detect whether the ROM is MIUI or EMUI, and whether Build
 * declares a smart-bar method. It caches the results in static flags that the getters and
 * getRomName read. init must run first: until then every flag is false, and getRomName falls back
 * to Build.DISPLAY. Because init is synchronized and guarded by initialized, repeated or
 * concurrent calls probe only once.
 */
package sg.bigo.svcapi.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import sg.bigo.log.LogDelegate;

public final class RomUtil {
    private static boolean emui = false;
    private static String emuiVersion;
    private static boolean emuiV2Plus = false;
    private static boolean emuiV3 = false;
    private static boolean initialized = false;
    private static boolean miui = false;
    private static boolean miuiV5 = false;
    private static boolean miuiV6 = false;
    private static String miuiVersion;
    private static boolean flyme = false;


    public static synchronized void init(Context context) {
        if (!initialized) {
            long uptime = SystemClock.uptimeMillis();
            // MIUI is checked first, and EMUI is looked up only when this property is null or
            // blank, so miui and emui are never both true.
            String miuiVersion = SystemPropUtil.getSystemProperty(context, "ro.miui.ui.version.name");
            miui = miuiVersion != null && !miuiVersion.trim().isEmpty();
            if (miui) {
                RomUtil.miuiVersion = miuiVersion;
                miuiV5 = "V5".equals(miuiVersion);
                miuiV6 = "V6".equals(miuiVersion);
            } else {
                String emuiVersion = SystemPropUtil.getSystemProperty(context, "ro.build.version.emui");
                if (emuiVersion != null && !emuiVersion.trim().isEmpty()) {
                    emui = true;
                    RomUtil.emuiVersion = emuiVersion;
                    // Skips the first ten characters before parsing, so "EmotionUI_3.0" yields
                    // "3.0" for parseMajorVersion. Shorter strings leave both EMUI version flags
                    // false.
                    if (emuiVersion.length() > 10) {
                        emuiV2Plus = SystemPropUtil.parseMajorVersion(emuiVersion.substring(10)) >= 2;
                        if (emuiV2Plus) {
                            emuiV3 = "EmotionUI_3.0".equals(emuiVersion);
                        }
                    }
                }
            }
            flyme = hasSmartBar();
            initialized = true;
            LogDelegate.info("RomProperty", "[ROM property]isMIUI:" + miui + ",isMIUIv5:" + miuiV5 + ",isMIUIv6:" + miuiV6 + ",isEMUI:" + emui + ",sIsEMUIv2p:" + emuiV2Plus + ",isEMUIv3:" + emuiV3 + ", cost:" + (SystemClock.uptimeMillis() - uptime));
        }
    }

    public static boolean isMiui() {
        return miui;
    }

    public static boolean isEmui() {
        return emui;
    }

    /**
     * getMethod throws instead of returning null when Build has no public hasSmartBar method, so
     * absence reaches the catch and yields false.
     */
    private static boolean hasSmartBar() {
        boolean found = false;
        try {
            if (Build.class.getMethod("hasSmartBar") != null) {
                found = true;
            }
            return found;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * MIUI wins over EMUI, which wins over Flyme. For EMUI the raw property value is returned
     * unchanged.
     */
    public static String getRomName() {
        if (miui) {
            return "MIUI " + miuiVersion;
        } else if (emui) {
            return emuiVersion;
        } else {
            if (flyme) {
                return "Flyme";
            }
            return Build.DISPLAY;
        }
    }
}
