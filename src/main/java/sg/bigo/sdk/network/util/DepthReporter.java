/*
 * Counts, in two separate arrays of eight slots, how many times each login depth and each pin-code
 * depth is marked. Each array is created lazily on the first mark. Every mark pushes back a reset
 * task on the shared other-handler by 10 seconds, so 10 seconds with no marks drops that array. A
 * ninth hit on any one depth also drops the whole array. A single instance is built in the static
 * initializer and shared through getInstance.
 */
package sg.bigo.sdk.network.util;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.util.BigoHandlers;

public final class DepthReporter {
    private static DepthReporter instance;
    /**
     * Package-private so that LoginDepthResetTask can null it; null means no marks since the last
     * reset.
     */
    int[] loginDepths;
    private Runnable loginResetTask;
    private Runnable pinResetTask;
    int[] pinDepths;

    private DepthReporter() {
        super();
        this.loginResetTask = new LoginDepthResetTask(this);
        this.pinResetTask = new PinDepthResetTask(this);
    }

    public static DepthReporter getInstance() {
        return DepthReporter.instance;
    }

    static {
        DepthReporter.instance = new DepthReporter();
    }

    public void markLoginDepth(int depth) {
        try {
            // Removing before posting keeps only one reset pending, so the 10-second countdown
            // restarts from the latest mark.
            BigoHandlers.getOtherHandler().removeCallbacks(this.loginResetTask);
            BigoHandlers.getOtherHandler().postDelayed(this.loginResetTask, 10000);
            if(this.loginDepths == null) {
                this.loginDepths = new int[8];
            }

            // Only depths 1 to 7 are counted; 0, negatives and 8 or more are ignored, and slot 0
            // never changes.
            if(depth > 0 && depth < this.loginDepths.length) {
                ++this.loginDepths[depth];
                // For example, the ninth mark at depth 3 makes that slot 9, which falls through so
                // the array is cleared and counting starts over.
                if(this.loginDepths[depth] <= 8) {
                    return;
                }

                try {
                    StringBuilder s = new StringBuilder();
                    for(int i : this.loginDepths) {
                        s.append(i).append(", ");
                    }

                    this.loginDepths = null;
                }
                catch(Exception e) {
                    LogDelegate.warnWithThrowable("CrazyHelper", "do report login with password failed", e);
                }
            }
        }
        catch(Exception e) {
            LogDelegate.warnWithThrowable("CrazyHelper", "mark login with password depth failed", e);
        }
    }

    public void markPinCodeDepth(int depth) {
        try {
            // Uses its own reset task and array, so pin-code counts reset independently of login
            // counts.
            BigoHandlers.getOtherHandler().removeCallbacks(this.pinResetTask);
            BigoHandlers.getOtherHandler().postDelayed(this.pinResetTask, 10000);
            if(this.pinDepths == null) {
                this.pinDepths = new int[8];
            }

            if(depth > 0 && depth < this.pinDepths.length) {
                ++this.pinDepths[depth];
                if(this.pinDepths[depth] <= 8) {
                    return;
                }

                try {
                    StringBuilder s = new StringBuilder();
                    for(int i : this.pinDepths) {
                        s.append(i).append(", ");
                    }

                    this.pinDepths = null;
                }
                catch(Exception e) {
                    LogDelegate.warnWithThrowable("CrazyHelper", "do report check pin code failed", e);
                }
            }
        }
        catch(Exception e) {
            LogDelegate.warnWithThrowable("CrazyHelper", "mark check pin code depth failed", e);
        }
    }
}
