package com.lorlator.mobile.storage;

import com.lorlator.mobile.util.SdkEnvironment;

/**
 * Where the player writes its files: path 0 is the debug output folder (the file logs), path 1
 * the config folder.
 */
public final class StoragePaths {

    private StoragePaths() {
    }

    /**
     * Any type other than 0 or 1 is ignored. Type 0 also marks the debug output folder as set.
     */
    public static void setPath(int type, String path) {
        if (type == 0) {
            SdkEnvironment.debugOutputDir = path;
            SdkEnvironment.debugFileOutputDirInit = true;
        } else if (type == 1) {
            SdkEnvironment.configOutputDir = path;
        }
    }
}
