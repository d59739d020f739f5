/*
 * Reruns the whole zip-and-upload for the original LogZipTask through sendLogsInBackground. It
 * keeps every setting and replaces only the rotation mode with the narrower upload type picked by
 * ZipUploadListener.
 */
package sg.bigo.framework.log;

final class RetryUploadTask implements Runnable {
    final ZipUploadListener owner;
    final int uploadType;

    RetryUploadTask(ZipUploadListener owner, int uploadType) {
        this.owner = owner;
        this.uploadType = uploadType;
    }

    @Override
    public final void run() {
        LogUploader.sendLogsInBackground(owner.packager.context, owner.packager.logIndex, owner.packager.channel, owner.packager.cookieBytes, owner.packager.appId, owner.packager.appVersion, owner.packager.callback, owner.packager.extraContent, owner.packager.filter, uploadType);
    }
}
