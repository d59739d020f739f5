package sg.bigo.framework.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

/**
 * Receives CONNECTIVITY_CHANGE and refreshes the cached network info off the main thread.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The refresh runs on the BACKGROUND pool, not on the receiver's thread. The returned
        // handle is dropped, so the refresh cannot be cancelled.
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new ConnectivityTask(this));
    }
}
