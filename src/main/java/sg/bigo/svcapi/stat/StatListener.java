/*
 * Callbacks for tracking one request: lifecycle events (start, retry, body read, finish), an
 * invalid flag, and two report methods, one for connection results and one for full per-request
 * detail.
 */
package sg.bigo.svcapi.stat;

import java.net.InetSocketAddress;

public interface StatListener {
    void onBodyReadFinish(boolean isSuccess);

    void onRequestFinish();

    void onRequestStart();

    void onRetry();

    void setInvalid(boolean isInvalid);

    void reportConnect(int resCode, int reqType, InetSocketAddress addr, int retryCount);

    void reportDetail(int statType, int clientIp, int serverIp, String hostName, int statusCode, int protoErr, int retries, int bodyRead, long totalTime, boolean isInvaild, int batchSize, long firstByteTime);
}
