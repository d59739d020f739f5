package com.eldatia.share.monitor;

import sg.bigo.crashreporter.config.AppRuntime;

/**
 * Empty callback, just like you're not curious about.
 */
final class EmptyCrashCallback implements AppRuntime.ReportCallback {
}
