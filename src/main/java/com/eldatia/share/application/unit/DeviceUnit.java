package com.eldatia.share.application.unit;

import com.eldatia.share.application.AppInfo;
import com.eldatia.share.utils.DeviceInfo;

import sg.bigo.svcapi.util.RomUtil;

/**
 * Reads the ROM and the device class once in the background, so later readers hit the caches.
 */
public final class DeviceUnit extends AppUnit {

    public DeviceUnit(AppInfo info) {
        super(info);
    }

    @Override
    public final String getName() {
        return "AppUnit:DeviceUnit";
    }

    @Override
    public final int getPriority() {
        // Priority 0 runs these reads off the UI thread.
        return 0;
    }

    @Override
    public final void onCreate() {
        RomUtil.init(app.application);
        // The return values are dropped because these calls only fill the caches for later
        // readers.
        DeviceInfo.getTotalMemory(app.application);
        DeviceInfo.isLowEndDevice();
    }
}
