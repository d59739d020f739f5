package com.eldatia.share.monitor;

import sg.bigo.crashreporter.config.callback.Callback;

/**
 * Empty callback, just like you're not curious about.
 */
final class EmptyCrashCallback implements Callback {
}
