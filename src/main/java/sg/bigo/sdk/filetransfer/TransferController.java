package sg.bigo.sdk.filetransfer;

/**
 * Adds the SDK's proxy, switch, status and statistic callbacks to the reporting calls it extends.
 */
public interface TransferController extends TransferReporter {

    void onSwitchProxy();

    void onNotifyStatus(int blockSize, int maxFailCount, int avgRate);

    void onReportStat(int count, String status);

    void seekTo(long position);

    void onGetFirstData(int start, int count);

    void onStatistic(int flag, int blockSize, int maxFailCount, int avgRate, int maxFileSize, int startThreshold, int scanInterval, long cacheSlowSpeed);

    void setMode(int mode);

    void onSwitchPolicy();
}
