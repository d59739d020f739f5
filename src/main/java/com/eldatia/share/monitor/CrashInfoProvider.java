package com.eldatia.share.monitor;

import com.eldatia.share.application.config.LogConfig;

import sg.bigo.crashreporter.config.CrashInfoSource;

/**
 * Provide essential info for crash log uploading
 */
final class CrashInfoProvider implements CrashInfoSource {
  /**
   * Values are read from LogConfig on each call, so they reflect the state when a log is uploaded.
   */
  @Override public final int getAppId() {
    return LogConfig.getInstance().getAppId();
  }

  @Override
  public final byte[] getCookieBytes() {
    return LogConfig.getInstance().getCookieBytes();
  }
}
