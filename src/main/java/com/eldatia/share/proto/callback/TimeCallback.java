/*
 * Callback signalled on start and then with timestamp updates.
 */
package com.eldatia.share.proto.callback;

public interface TimeCallback {

    void onStart();

    /**
     * @param timeStamp   返回的时间戳
     * @param isSheetTime 是不是表内时间
     */
    void onTimeUpdate(long timeStamp, boolean isSheetTime);

}
