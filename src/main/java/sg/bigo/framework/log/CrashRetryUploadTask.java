/*
 * Reruns the whole crash-log zip and upload through CrashLogUploader.enqueueSend. It reuses every
 * setting of the original CrashLogZipTask and changes only the upload type picked by
 * CrashZipUploadListener.
 */
package sg.bigo.framework.log;

final class CrashRetryUploadTask implements Runnable {
    final CrashZipUploadListener owner;
    final int uploadType;

    CrashRetryUploadTask(CrashZipUploadListener owner, int uploadType) {
        this.owner = owner;
        this.uploadType = uploadType;
    }

    @Override
    public final void run() {
        CrashLogUploader.enqueueSend(owner.packager.context, owner.packager.logIndex, owner.packager.channel, owner.packager.cookieBytes, owner.packager.appId, owner.packager.appVersion, owner.packager.callback, owner.packager.extraContent, owner.packager.filter, uploadType);
    }
}
