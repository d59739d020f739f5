/*
 * Holds process-wide settings as mutable public statics: output directory paths, an init flag and
 * one shared Config whose tuning fields all start at zero or false.
 */
package com.lorlator.mobile.util;

final public class SdkEnvironment {
  /**
   * Fields are public and unchecked, so callers set and read them directly.
   */
  final public static class Config {
    public int bitrateLimit = 0;
    public int frameRate = 0;
    public int resolution = 0;
    public int sampleRate = 0;
    public boolean enabled = false;
    public int retryCount = 0;
    public int timeoutMs = 0;
    public int bufferSize = 0;
    public int threadCount = 0;
    public int priority = 0;
    public int level = 0;
    public int hwDecoderForceDisable = 0;
    public int hwEncoderForceDisable = 0;
    public int disableHwEncoder = 0;
    public int hwCodecConfig = 0;
    public int hwCodecConfigWide = 0;
    public boolean hwEncoderConfigEnabled = false;
    public int hwEncoderConfig = 0;
    public int videoHWCodecCommonConfigForEnc = 0;
    public int videoDecodecConfig = 0;
    public int videoEncodecConfig = 0;
    public int avcColorFormat = 0;
    public int hevcColorFormat = 0;
    public int localPlayerConfig232 = 0;
  }

  /**
   * FileLogger creates its mediasdk_ log files in this directory.
   */
  public static String debugOutputDir = "";
  public static String configOutputDir = "";
  public static boolean debugFileOutputDirInit = false;

  /**
   * A single shared instance, so a change made through CONFIG is seen by every reader.
   */
  public static SdkEnvironment.Config CONFIG = new SdkEnvironment.Config();
}
