/*
 * Creates non-daemon, normal-priority threads named pool-N-thread-TAG-M. N counts factories across
 * the process, M counts threads within one factory, and TAG names the code that built the factory.
 */
package com.eldatia.share.filetransfer;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
    private final ThreadGroup group;
    private final String namePrefix;
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public NamedThreadFactory() {
        SecurityManager s = System.getSecurityManager();
        this.group = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // Example: the third factory built from a method run in Foo.java names its threads
        // pool-3-thread-Foo.java_run-1, then -2, and so on.
        namePrefix = "pool-" + POOL_NUMBER.getAndIncrement() + "-thread-" + callerTag() + "-";
    }

    @Override
    public final Thread newThread(Runnable r) {
        // A stack size of 0 leaves the VM's default in place.
        Thread t = new Thread(this.group, r, this.namePrefix + this.threadNumber.getAndIncrement(), 0);
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != 5) {
            t.setPriority(5);
        }
        return t;
    }

    private static String callerTag() {
        String tag = "";
        try {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            if (trace != null && trace.length > 2) {
                // Index 0 is callerTag and index 1 is the constructor, so index 2 is the code that
                // called new NamedThreadFactory(). A shorter trace or an exception leaves the tag
                // empty.
                StackTraceElement caller = trace[2];
                return caller.getFileName() + "_" + caller.getMethodName();
            }
        } catch (Exception e) {
        }
        return tag;
    }
}
