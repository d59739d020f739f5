/*
 * Empty holder with no members; BusyMonitorCenter creates one but reads nothing from it.
 */
package com.eldatia.share.monitor;

public final class MonitorConfig {
}
