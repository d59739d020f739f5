/*
 * Receives audio focus changes from AudioManager and only logs them: each known focus constant
 * becomes a readable label, and any other value is logged as its number. It holds the
 * AudioFocusManager that creates it and passes it to requestAudioFocus, but it does not read or
 * change that manager's state.
 */
package com.lorlator.mobile.localplayer;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioFocusManager focusManager;

    AudioFocusListener(AudioFocusManager manager) {
        this.focusManager = manager;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        String s;
        switch(focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                s = "Focus Gain";
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                s = "Focus Gain Transient";
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                s = "Focus Gain Transient Exclusive";
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                s = "Focus Gain Transient May Duck";
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                s = "Focus Loss";
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                s = "Focus Loss Transient";
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                s = "Focus Loss Transient Can Duck";
                break;
            // Any code not matched above is logged as its decimal value, so AUDIOFOCUS_NONE (0)
            // logs as "AudioFocus changed:0".
            default:
                s = Integer.toString(focusChange);
        }
        PlayerLog.debug("LocalPlayerAudioFocusManager", "AudioFocus changed:" + s);

    }
}
