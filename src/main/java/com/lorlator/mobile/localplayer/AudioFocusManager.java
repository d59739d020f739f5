package com.lorlator.mobile.localplayer;

import android.content.Context;
import android.media.AudioManager;

/**
 * Tracks audio focus, the enable flag and the system call state, and derives from them the mute
 * value sent to the native player. Despite its name, the flag called muted is PlayerController's
 * enableAudioFocus value: true while a player wants its sound, false once the last one lets go.
 */
public final class AudioFocusManager {
    private final LocalPlayerJniProxy jniProxy;
    private final AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
    private final int streamType;
    private boolean hasFocus;
    private boolean muted;
    private boolean inSystemCall;

    AudioFocusManager(Context context, LocalPlayerJniProxy proxy) {
        streamType = AudioManager.STREAM_MUSIC;
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        this.jniProxy = proxy;
    }

    /**
     * Does nothing if the flag is unchanged. true (a player wants sound) requests transient focus;
     * false abandons it.
     */
    final void togglePlayerMute(boolean muted) {
        if(this.muted != muted) {
            int ret;
            if(muted) {
                ret = audioManager.requestAudioFocus(focusListener, streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if(ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    hasFocus = true;
                }
                PlayerLog.info("LocalPlayerAudioFocusManager", "Request AudioFocus for steam " +
                        streamType + " ret " + ret + ", hasFocus:" + hasFocus);
            } else {
                ret = audioManager.abandonAudioFocus(focusListener);
                if(ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    // hasFocus changes only when the system grants the request; a refused call
                    // leaves the previous value.
                    hasFocus = false;
                }
                PlayerLog.info("LocalPlayerAudioFocusManager", "Abandon AudioFocus for steam " +
                        streamType + " ret " + ret + ", hasFocus:" + hasFocus);
            }
            this.muted = muted;
            StringBuilder state = new StringBuilder("togglePlayerMute: Call:" + inSystemCall +
                    ", Focus:" + hasFocus);
            // The native mute is pushed only when the flag turns true; turning it false abandons
            // focus and makes no native call here.
            if(this.muted) {
                // A system call or missing focus forces native mute; only with focus and no call
                // is it sent as false.
                if(inSystemCall) {
                    state.append("->true");
                    jniProxy.yylocalplayer_mutePlayer(true);
                } else if(!hasFocus) {
                    state.append("->true");
                    jniProxy.yylocalplayer_mutePlayer(true);
                } else {
                    state.append("->false");
                    jniProxy.yylocalplayer_mutePlayer(false);
                }
            }
            PlayerLog.debug("LocalPlayerAudioFocusManager", state.toString());
        }
    }

    final void setInSystemCall(boolean inSystemCall) {
        PlayerLog.debug("LocalPlayerAudioFocusManager", "setInSystemCall " + inSystemCall);
        // Only stored; it takes effect at the next togglePlayerMute that changes the flag.
        this.inSystemCall = inSystemCall;
    }
}
