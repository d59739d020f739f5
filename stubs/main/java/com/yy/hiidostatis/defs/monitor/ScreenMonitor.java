// Stand-in for the unserved third-party stats SDK: counts of taps and slides the app tells it of.
package com.yy.hiidostatis.defs.monitor;

import java.util.concurrent.atomic.AtomicInteger;

public final class ScreenMonitor {
    public static final ScreenMonitor instance = new ScreenMonitor();
    private final AtomicInteger clicks = new AtomicInteger();
    private final AtomicInteger slides = new AtomicInteger();

    private ScreenMonitor() {
    }

    public int getClick() {
        return this.clicks.get();
    }

    public int getSlide() {
        return this.slides.get();
    }
}
