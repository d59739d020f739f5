/*
 * A mutable record of one HTTP request's progress and outcome. It has flags for started, body
 * read, retry, token update, completion and invalidation, plus addresses, status and protocol
 * codes, host name, exception class name and timing. As a NetworkStateListener it marks itself
 * invalid on any network change. clone builds a separate instance field by field, and toString
 * dumps the fields one per line.
 */
package sg.bigo.svcapi.stat.httpstat;

import android.text.TextUtils;

import sg.bigo.svcapi.NetworkStateListener;

public final class HttpStatSnapshot implements NetworkStateListener {
    // 网络请求快照
    public boolean hasStarted;
    public boolean bodyReadFinish;
    public boolean hasRetry;
    public boolean hasUpdateToken;
    public boolean hasCompleted;
    public boolean isInvalid; // 切网时置true
    public boolean hasTokenUpdated;
    public boolean isJsonProtoInvalid;

    public String statType;
    public int clientIp;
    public int serverIp;
    public int statusCode;
    public int protoErrCode;

    public String hostName; // 尝试访问的域名
    public String exceptionClassName; // 异常Exception的classname

    public long startElapsed;
    public long startUtcTs;
    public long duration;

    @Override
    public Object clone() throws CloneNotSupportedException {
        HttpStatSnapshot snapshot = new HttpStatSnapshot();
        snapshot.hasStarted = hasStarted;
        snapshot.bodyReadFinish = bodyReadFinish;
        snapshot.hasRetry = hasRetry;
        snapshot.hasUpdateToken = hasUpdateToken;
        snapshot.hasCompleted = hasCompleted;
        snapshot.isInvalid = isInvalid;
        snapshot.hasTokenUpdated = hasTokenUpdated;
        snapshot.isJsonProtoInvalid = isJsonProtoInvalid;

        snapshot.statType = statType;
        snapshot.clientIp = clientIp;
        snapshot.serverIp = serverIp;
        snapshot.statusCode = statusCode;
        snapshot.protoErrCode = protoErrCode;
        // A null or empty host name becomes "" in the copy, so a clone never has a null here. The
        // same applies to exceptionClassName below.
        snapshot.hostName = TextUtils.isEmpty(hostName) ? "" : new String(hostName);

        snapshot.startElapsed = startElapsed;
        snapshot.startUtcTs = startUtcTs;
        snapshot.duration = duration;

        snapshot.exceptionClassName = TextUtils.isEmpty(exceptionClassName) ?
                "" : new String(exceptionClassName);
        return snapshot;
    }

    @Override
    public void onNetworkStateChanged(boolean networkEstablished) {
        // networkEstablished is ignored, so a change in either direction marks the snapshot
        // invalid. Nothing in this class sets it back to false.
        isInvalid = true;
    }

    @Override
    public String toString() {
        // The dump leaves out startElapsed, hasCompleted and hasTokenUpdated.
        String stringStatType = "#mStatType: " + statType + "\n";
        // Masking with 0xffffffffL prints the int as unsigned, so -1 shows as 4294967295.
        String stringClientIp = "#mClientIp: " + (clientIp & 0xffffffffL) + "\n";
        String stringServerIp = "#mServerIp: " + (serverIp & 0xffffffffL) + "\n";
        String stringStatusCode = "#mStatusCode: " + (statusCode & 0xffffffffL) + "\n";
        String stringProtoErrCode = "#mProtoErrCode: " + (protoErrCode & 0xffffffffL) + "\n";
        String stringHostName = "#mHostName: " + hostName + "\n";
        String stringExceptionClassName = "#mExceptionClassName: " + exceptionClassName + "\n";
        String stringStartUtcTs = "#mStartUtcTs: " + startUtcTs + "\n";
        String stringDuring = "#mDuring: " + duration + "\n";
        String stringHasStarted = "#mHasStarted: " + hasStarted + "\n";
        String stringBodyReadFinish = "#mBodyReadFinish: " + bodyReadFinish + "\n";
        String stringHasRetry = "#mHasRetry: " + hasRetry + "\n";
        String stringHasUpdateToken = "#mHasUpdateToken: " + hasUpdateToken + "\n";
        String stringIsInvalid = "#mIsInvalid: " + isInvalid + "\n";
        String stringIsJsonProtoInVaild = "#mIsJsonProtoInVaild: " + isJsonProtoInvalid + "\n";
        return stringStatType + stringClientIp + stringServerIp + stringStatusCode +
                stringProtoErrCode + stringHostName + stringExceptionClassName +
                stringStartUtcTs + stringDuring + stringHasStarted + stringBodyReadFinish +
                stringHasRetry + stringHasUpdateToken + stringIsInvalid + stringIsJsonProtoInVaild;
    }
}
