/*
 * Defines six application type constants, the last being Unknown.
 */
package com.lorlator.mobile.util;

public enum AppType {
	RealTime1v1, MultiConference, GroupInteractive, GroupBroadcast, LocalPlayer, Unknown;
};
