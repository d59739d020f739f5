/*
 * Installs a queued-work hook once per process, choosing the hook type by Android version. It then
 * registers lifecycle callbacks so the hook's pending state follows the app's activities.
 */
package sg.bigo.framework.base.optimize;

import android.app.Application;
import android.os.Build;

import sg.bigo.common.AppContextHolder;

public final class QueuedWorkHookInstaller {
    private static boolean installed = false;
    public final static void install() {
        if (installed) {
            return;
        }

        QueueHook controller;
        // From Android O on, the reflective hook on sFinishers and sWork is used. Older versions
        // use the sPendingWorkFinishers queue hook.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            controller = new ReflectiveQueueHook();
        } else {
            controller = new PendingQueueHook();
        }
        controller.hook();
        if (AppContextHolder.getContext() instanceof Application) {
            ((Application) AppContextHolder.getContext()).registerActivityLifecycleCallbacks(
                    new QueueLifecycleCallback(controller)
            );
        }
        // This is set even when the hook failed, so install() never tries again in this process.
        installed = true;
    }



}
