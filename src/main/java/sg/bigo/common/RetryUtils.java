/*
 * Runs a runnable once on Lollipop and later, and on older versions retries it while it keeps
 * failing with UnsatisfiedLinkError; any other Throwable ends the attempts without being rethrown.
 */
package sg.bigo.common;

import android.os.Build;


public final class RetryUtils {
    // Below API 21, retries the runnable while it fails with UnsatisfiedLinkError:
    // up to 3 immediate attempts, then up to 5 more with a growing delay.
    public static void runWithRetry(Runnable runnable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            boolean retry = true;
            // After this loop retry is still true only if the last immediate attempt failed to
            // link.
            for (int attempts = 3; retry && attempts > 0; attempts--) {
                try {
                    runnable.run();
                    retry = false;
                } catch (UnsatisfiedLinkError unused) {
                    retry = true;
                } catch (Throwable unused) {
                    retry = false;
                }
            }
            int remaining = 5;
            int delayStep = 1;
            while (retry && remaining > 0) {
                remaining--;
                // Cleared before each call, so a success or any Throwable other than a link error
                // stops the loop.
                retry = false;
                try {
                    runnable.run();
                } catch (UnsatisfiedLinkError unused) {
                    try {
                        // The delay grows by 100 ms per failure: 100, 200, 300, 400 and 500 ms, at
                        // most 1.5 s in all.
                        Thread.sleep((long) (delayStep * 100));
                    } catch (InterruptedException interrupted) {
                        interrupted.printStackTrace();
                    }
                    delayStep++;
                    retry = true;
                } catch (Throwable unused) {
                }
            }
            return;
        }
        // On API 21 and later, anything the runnable throws reaches the caller, unlike the older
        // path above.
        runnable.run();
    }
}
