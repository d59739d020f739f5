/*
 * Base for network tasks. run stamps startTime and then calls onResult, while execute runs doWork,
 * may call onTimeout depending on the time since that stamp, and finally asks the LbsManager to
 * reconnect when it reports itself valid or its network ready.
 */
package sg.bigo.sdk.network.lbs2;

import android.content.Context;

import sg.bigo.svcapi.TimeoutConfig;
import sg.bigo.svcapi.report.ReportObserver;

public abstract class NetTask implements Runnable {
    public final Context context;
    public ReportObserver listener;
    public final LbsManager netManager;
    protected String name;
    protected long startTime;

    public NetTask(String name, Context context, LbsManager netManager, ReportObserver listener) {
        this.name = name;
        this.context = context;
        this.netManager = netManager;
        this.listener = listener;
    }

    @Override
    public void run() {
        // execute measures its elapsed time from this stamp, so it depends on run having been
        // called first.
        this.startTime = System.currentTimeMillis();
        onResult();
    }

    public final void execute() {
        doWork();
        long now = System.currentTimeMillis();
        if (now - this.startTime > 0 && now - this.startTime < TimeoutConfig.getReceiveTimeout() * 2) {
            onTimeout();
        }
        // Reconnect is requested when either of the two checks is true.
        if (this.netManager.isValid() || this.netManager.isNetworkReady()) {
            this.netManager.reconnect();
        }
    }

    protected abstract int onResult();

    public abstract boolean isSameTask(Object other);

    public abstract void onTimeout();

    public abstract void doWork();
}
