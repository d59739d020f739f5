/*
 * Reads the SDK's integer-to-integer settings through the setting manager obtained from YYGlobals.
 */
package com.eldatia.share.proto.config;

import android.os.RemoteException;

import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.setting.ISettingManager;

import java.util.Map;

import sg.bigo.log.LogDelegate;

public final class SdkConfigLoader {
    /**
     * Returns null when there is no manager or the remote call throws RemoteException.
     * YYServiceUnboundException is declared and not caught, so callers must handle both null and
     * that exception.
     */
    public static Map<Integer, Integer> getSdkConfig() throws YYServiceUnboundException {
        LogDelegate.debug("SettingLet", "getSdkConfig");
        ISettingManager manager = YYGlobals.getSettingManager();
        if (manager == null) {
            LogDelegate.error("SettingLet", "getSdkConfig manager is null");
            return null;
        }

        try {
            return manager.getSettings();
        } catch (RemoteException e) {
            LogDelegate.warnWithThrowable("SettingLet", "getSdkConfig failed", e);
            return null;
        }
    }
}
