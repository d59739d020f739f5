/*
 * Routes the statistics SDK's LogPrinter calls into the app's logging: debug goes through
 * LogDelegate, while info, warn and error go straight to Logger.
 */
package com.eldatia.share.stat;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.blivestat.log.LogPrinter;

public final class LogAdapter implements LogPrinter {
    @Override
    public final void debug(String tag, String msg) {
        LogDelegate.debug(tag, msg);
    }

    @Override
    public final void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    @Override
    public final void warn(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    @Override
    public final void error(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
