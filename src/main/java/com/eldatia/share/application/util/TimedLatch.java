/*
 * Thin wrapper around a CountDownLatch whose await always has a timeout of 30 * 1000 in the
 * caller's unit, which is 30 seconds with MILLISECONDS. A timed-out wait returns silently, and a
 * count of 0 lets await return at once.
 */
package com.eldatia.share.application.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TimedLatch {
    private final CountDownLatch latch;
    private final AtomicInteger counter;
    private final String name;

    public TimedLatch(int count, String name) {
        latch = new CountDownLatch(count);
        counter = new AtomicInteger(count);
        this.name = name;
    }

    public final void await(TimeUnit unit) throws InterruptedException {
        latch.await(30 * 1000, unit);
    }

    public final void countDown() {
        latch.countDown();
    }

}
