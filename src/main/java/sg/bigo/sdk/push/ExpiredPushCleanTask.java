/*
 * Deletes this uid's stored push messages older than a cutoff equal to the current local-interval
 * seconds minus PushService.CACHE_EXPIRE_SECONDS.
 */
package sg.bigo.sdk.push;

import sg.bigo.sdk.push.msgstore.PushMessageStore;

final class ExpiredPushCleanTask implements Runnable {

    final PushService handler;

    ExpiredPushCleanTask(PushService handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        int expiredTimestamp = (int) (handler.appInfo.getLocalInterval() / 1000 - PushService.CACHE_EXPIRE_SECONDS);
        PushMessageStore.deleteExpirePushMessages(PushUtil.getContext(), handler.appInfo.getUid(),
                expiredTimestamp);
    }

}
