package com.eldatia.share.stat;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.blivestat.log.LogPrinter;

/**
 * Passes the stat SDK's log calls through to the app's loggers; debug goes to LogDelegate, the
 * other levels go to Logger.
 */
public final class LogAdapter implements LogPrinter {
    @Override
    public final void debug(String s, String s1) {
        LogDelegate.debug(s, s1);
    }

    @Override
    public final void info(String s, String s1) {
        Logger.info(s, s1);
    }

    @Override
    public final void warn(String s, String s1) {
        Logger.warn(s, s1);
    }

    @Override
    public final void error(String s, String s1) {
        Logger.error(s, s1);
    }
}
