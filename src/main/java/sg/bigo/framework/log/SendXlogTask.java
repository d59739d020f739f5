/*
 * Runnable that sends logs through LogUploader in the background, taking id and cookie from the
 * owner's config when present, and filtering files through a RecentFileFilter built on this task.
 */
package sg.bigo.framework.log;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

final class SendXlogTask implements Runnable {
    final LogSender owner;

    SendXlogTask(LogSender logSender) {
        this.owner = logSender;
    }

    @Override
    public final void run() {
        int appId = 60;
        byte[] bCookie = null;
        int id = 0;
        // Without config, id stays 0, cookie null and appId 60.
        if (owner.config != null) {
            id = owner.config.getAppId();
            bCookie = owner.config.getCookieBytes();
            appId = 70;
        }
        LogDelegate.debug("LogSender", "sSendXlogTask uid:" + id + ",appId" + appId);
        // Masking treats id as unsigned, so -1 becomes "4294967295".
        LogUploader.sendLogsInBackground(AppContextHolder.getContext(), 8, String.valueOf(((long) id) & 4294967295L), bCookie, appId, this.owner.appVersion, null, null, new RecentFileFilter(this), 2);
    }
}
