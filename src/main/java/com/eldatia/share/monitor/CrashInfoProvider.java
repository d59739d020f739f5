/*
 * Gives the crash log sender its payload: the app id from LogConfig as the code and LogConfig's
 * cookie bytes as the body.
 */
package com.eldatia.share.monitor;

import com.eldatia.share.application.config.LogConfig;

import sg.bigo.crashreporter.config.ReportPayload;

/**
 * Provide essential info for crash log uploading
 */
final class CrashInfoProvider implements ReportPayload {
  @Override public final int getCode() {
    return LogConfig.getInstance().getAppId();
  }

  @Override
  public final byte[] getBytes() {
    return LogConfig.getInstance().getCookieBytes();
  }
}
