package com.eldatia.share.application.unit;

import com.eldatia.share.application.AppInfo;
import com.eldatia.share.push.NotificationChecker;

/**
 * Reports in the background of the UI process whether notifications are enabled.
 */
public final class NotificationCheckerUnit extends AppUnit {

    public NotificationCheckerUnit(AppInfo info) {
        super(info);
    }

    @Override
    public final String getName() {
        return "AppUnit:NotificationCheckerUnit";
    }

    @Override
    public final int getPriority() {
        // Priority 0 runs the check on the background list. Because it is in onInit, it runs in
        // the UI process only.
        return 0;
    }

    @Override
    public final void onInit() {
        NotificationChecker.reportNotificationStatus(app.application);
    }
}
