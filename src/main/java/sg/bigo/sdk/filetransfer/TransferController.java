package sg.bigo.sdk.filetransfer;

/**
 * Adds playback-style control and tuning on top of the reporting calls it extends.
 */
public interface TransferController extends TransferReporter {

    void pause();

    void configure(int blockSize, int maxFailCount, int avgRate);

    void setTag(int count, String status);

    void seekTo(long position);

    void setRange(int start, int count);

    void configureAll(int flag, int blockSize, int maxFailCount, int avgRate, int maxFileSize, int startThreshold, int scanInterval, long cacheSlowSpeed);

    void setMode(int mode);

    void resume();
}
