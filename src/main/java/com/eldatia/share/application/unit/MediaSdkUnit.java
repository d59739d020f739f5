package com.eldatia.share.application.unit;

import com.eldatia.share.application.AppInfo;
import com.eldatia.share.sdkvideoplayer.MediaSdkManager;

/**
 * Loads the media SDK's native libraries in the background of the UI process, where the player
 * runs.
 */
public final class MediaSdkUnit extends AppUnit {

    public MediaSdkUnit(AppInfo info) {
        super(info);
    }

    @Override
    public final String getName() {
        return "AppUnit:MediaSdkUnit";
    }

    @Override
    public final int getPriority() {
        // Priority 0 loads the libraries on the background list, keeping the UI thread free.
        return 0;
    }

    @Override
    public final void onInit() {
        MediaSdkManager.preloadLibraries(app.application);
    }
}
