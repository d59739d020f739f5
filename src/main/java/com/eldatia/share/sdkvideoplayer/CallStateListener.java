/*
 * Reacts to phone call state changes from PhoneStateMonitor by turning looping on for the shared
 * MediaSdkPlayer while a call rings or is active, and off once the line is idle; other states are
 * ignored.
 */
package com.eldatia.share.sdkvideoplayer;

import android.telephony.TelephonyManager;

import sg.bigo.log.LogDelegate;

final class CallStateListener implements PhoneStateMonitor.StateListener {

	final MediaSdkPlayer player;

	CallStateListener(MediaSdkPlayer owner) {
		player = owner;
	}

	@Override
	public void onStateChanged(int state) {
		LogDelegate.debug("MediaSdkPlayer", "onCallStateChanged:" + state);
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
		case TelephonyManager.CALL_STATE_OFFHOOK:
			MediaSdkPlayer.getInstance().setLooping(true);
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			MediaSdkPlayer.getInstance().setLooping(false);
			break;
		}
	}
}
