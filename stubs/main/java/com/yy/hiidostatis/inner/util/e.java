// Stand-in for the unserved third-party stats SDK: the short spelling the app's callers use for
// the SDK's task executor (e.z() is the instance, y(task) runs the task on it).
package com.yy.hiidostatis.inner.util;

public final class e {
    private static final e INSTANCE = new e();

    private e() {
    }

    public static e z() {
        return INSTANCE;
    }

    public void y(Runnable task) {
        TaskExecutor.getInstance().execute(task);
    }
}
