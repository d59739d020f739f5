package sg.bigo.sdk.blivestat.base.generalstat;

/**
 * 结果回调
 */
public interface ResultCallback {

    /**
     * 执行结果
     */
    void onResult(int result);
}
