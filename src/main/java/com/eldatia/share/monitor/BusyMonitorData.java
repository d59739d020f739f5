package com.eldatia.share.monitor;

/**
 * Snapshot of the busy state published by {@link BusyMonitorCenter}.
 */
public final class BusyMonitorData {
  // Depends on the state of:
  // 1. If network is available
  // 2. Whether the data connection is active
  // 3. Whether HTTP calls are busy
  // 4. Whether linkd reports busy
  // 5. If we've entered sleep mode
  public boolean busy = false;

  // Indicates whether app currently runs on background
  public boolean background = false;

  @Override
  public final String toString() {
    return "BusyMonitorData{"
        + "isBusy=" + busy
        + ", isBackground=" + background
        + '}';
  }
}
