/*
 * Plays PCM audio pulled from native code through an Android AudioTrack on a dedicated thread. run
 * first builds the track with newAudioTrack, which sizes the buffer through
 * getProperAudioTrackBufferSize, primes it with silence and starts playback. It then loops: it
 * reads one 20 ms chunk through readNativeDataWithInfo whenever queued data runs low or enough
 * time has passed, and writes that chunk to the track. enableAudio and disableAudio flip a
 * volatile state that the loop turns into a delayed pause or a restart of the track. stopPlay
 * clears the flag that ends the loop, after which run releases the track.
 */
package com.lorlator.mobile.localplayer;

import android.media.AudioTrack;
import android.os.Environment;
import android.os.SystemClock;

import java.io.FileInputStream;
import java.io.IOException;

public class LocalPlayerAudioPlayThread extends Thread {
    private static final String TAG = "LocalPlayerAudioPlayThread";
    private static final boolean sPlayFromFile = false;
    private static final int sWavHeader = 44;
    /**
     * Size in bytes of 20 ms of audio, zero until getProperAudioTrackBufferSize computes it. It is
     * static, so every instance shares it. run divides by it, but only after newAudioTrack has set
     * it.
     */
    private static int play20msBuffSize;
    private static int localPlayStream;
    private static int localPlayerSampleRate;
    private static int localPlayerChannelCount;
    private static int localPlayerChannelCountConfig;
    /**
     * Bytes per sample. Together with localPlayerChannelCount it turns byte counts into frame
     * positions. localPlayerPlaySampleConfig is the separate format code passed to AudioTrack.
     */
    private static int localPlayerPlaySample;
    private static int localPlayerPlaySampleConfig;
    /**
     * Number of 20 ms blocks in the default track buffer, before the extra block that
     * getProperAudioTrackBufferSize adds.
     */
    private static int localPlayerDefaultPlayBlockNum;
    /**
     * Written by enableAudio and disableAudio from other threads and read by the play loop once
     * per chunk, hence volatile.
     */
    private volatile STATE nowState = STATE.ENABLE_AUDIO;
    /**
     * Counts chunk reads after audio is disabled, before the track is paused. It is reset to 50
     * while enabled and clamped at -1 once paused. Re-enabling at 0 or below writes silence and
     * calls play again.
     */
    private volatile int delayCnt = 50;

    static {
        play20msBuffSize = 0;
        // In newAudioTrack's log switches, stream type 3 is labelled Music, channel config 4 Mono
        // and format 2 16-bit.
        localPlayStream = 3;
        localPlayerSampleRate = 44100;
        localPlayerChannelCount = 1;
        localPlayerChannelCountConfig = 4;
        localPlayerPlaySample = 2;
        localPlayerPlaySampleConfig = 2;
        localPlayerDefaultPlayBlockNum = 8;
    }

    /**
     * Created and used by the play thread; null when creation failed or after run has released it.
     */
    private AudioTrack mixPlayer = null;
    private int playerBufferSize = 0;
    /**
     * Frames written to the track so far, in the same units as getPlaybackHeadPosition, so the
     * difference between the two is the number of frames still queued.
     */
    private int audioDataWritePos = 0;
    private byte[] outChunk = null;
    private int outChunkSize = 0;
    /**
     * Consecutive 5 ms sleeps. After 8 of them the loop reads a chunk even if the track is not
     * low, unless it is paused.
     */
    private int fullSleepCnt = 0;

    private String sPlayFileName = Environment.getExternalStorageDirectory() + "/audioorg.wav";
    /**
     * When non-null, bytes read from this stream replace the native data in each chunk.
     */
    private FileInputStream mPlayFile = null;

    /**
     * Copies of the live track's stream type, channel config, sample rate and format, filled by
     * fileCurrentPlayParams after creation.
     */
    private int filedStream = 0;
    private int filedChannel = 0;
    private int filedSampleRate = 0;
    private int filedSampleBit = 0;

    /**
     * Loop flag, set true in the constructor and cleared by stopPlay from another thread.
     */
    private volatile boolean mixPlaying;

    public LocalPlayerAudioPlayThread(boolean hardware) {
        super("Local Player Audio Play Thread");
        PlayerLog.info(TAG, "LocalPlayerAudioPlayThread constructor");
        mixPlaying = true;
    }

    /**
     * Creates and starts the track, making up to 5 attempts 200 ms apart and recomputing the
     * buffer size each time. On success it logs the parameters, reports the size to native code,
     * allocates the 20 ms outChunk, writes a full buffer of silence, calls play and returns true.
     * It returns false if every attempt fails or if play throws IllegalStateException.
     */
    private boolean newAudioTrack() {
        int trycnt;
        boolean ret;

        PlayerLog.verbose(TAG, "Creating new AudioTrack");
        trycnt = 0;
        ret = false;
        do {
            // This call also sets play20msBuffSize, which outChunkSize and run depend on.
            playerBufferSize = getProperAudioTrackBufferSize();

            PlayerLog.verbose(TAG, "about to new an audiotrack");
            mixPlayer = null;
            try {
                mixPlayer = new AudioTrack(localPlayStream, localPlayerSampleRate,
                        localPlayerChannelCountConfig, localPlayerPlaySampleConfig,
                        playerBufferSize, AudioTrack.MODE_STREAM);
            } catch (java.lang.IllegalArgumentException e) {
                PlayerLog.error(TAG, "AudioTrack: " + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                PlayerLog.wtf(TAG, "new AudioTrack encountered an unexpected exception");
            }

            // State 1 means the track is initialized. A missing track is retried, and a track
            // object that exists but is not initialized is released and retried.
            if (mixPlayer == null || mixPlayer.getState() != AudioTrack.STATE_INITIALIZED) {
                PlayerLog.error(TAG, "Failed to create AudioTrack, PlayDevice: Media, Mono, 44.1kHz, bufferSize="
                        + playerBufferSize);

                if (mixPlayer != null) {
                    mixPlayer.release();
                }
                mixPlayer = null;

                trycnt++;
                PlayerLog.error(TAG, "Still trying, trytime=" + trycnt);
                System.gc();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    PlayerLog.wtf(TAG, "sleep 200 encountered an unexpected exception");
                }
            }
        } while (mixPlayer == null && trycnt < 5);

        if (mixPlayer == null) {
            PlayerLog.error(TAG, "Failed to create an AudioTrack, the AudioPlayThread is exiting");
        } else {
            String params;
            String stream;
            String channel;
            String samplerate;
            String pcmbit;

            stream = "AudioTrack params: Stream";
            // Builds a readable description of the actual track parameters for the log, one switch
            // per property. Values outside the listed cases are logged as Unknown or ??.
            switch (mixPlayer.getStreamType()) {
                case 0:
                    params = stream + " Voice";
                    break;
                case 3:
                    params = stream + " Music";
                    break;
                default:
                    params = stream + " Unknown";
                    break;
            }

            channel = params;
            switch (mixPlayer.getChannelConfiguration()) {
                case 4:
                    params = channel + ", Mono";
                    break;
                case 12:
                    params = channel + ", Stereo";
                    break;
                default:
                    params = channel + ", Unknown Channel";
                    break;
            }

            samplerate = params;
            switch (mixPlayer.getSampleRate()) {
                case 8000:
                    params = samplerate + ", 8KHz";
                    break;
                default:
                    params = samplerate + ", ?? Hz";
                    break;
                case 16000:
                    params = samplerate + ", 16KHz";
                    break;
                case 44100:
                    params = samplerate + ", 44.1KHz";
                    break;
                case 48000:
                    params = samplerate + ", 48KHz";
                    break;
            }

            pcmbit = params;
            switch (mixPlayer.getAudioFormat()) {
                case 2:
                    params = pcmbit + " 16bit.";
                    break;
                case 3:
                    params = pcmbit + " 8bit.";
                    break;
                default:
                    params = pcmbit + ", ?? bit.";
                    break;
            }
            PlayerLog.info(TAG, "mixPlayer created. " + params + ",buffersize=" + playerBufferSize);
            fileCurrentPlayParams(mixPlayer);

            // tell native code the buffer size
            savePlayMinBufferSize(playerBufferSize);

            // One chunk is 20 ms: 44100 * 1 * 2 * 20 / 1000 = 1764 bytes.
            outChunkSize = play20msBuffSize;
            outChunk = new byte[outChunkSize];

            PlayerLog.verbose(TAG, "read time = 0");
            // prime the track with silence
            byte[] nullBuf = new byte[playerBufferSize];
            // With the default 15876-byte buffer this queues 7938 frames of zeros before play, so
            // the track already holds data when playback starts.
            int write_bytes = mixPlayer.write(nullBuf, 0, playerBufferSize);
            try {
                mixPlayer.play();
            } catch (IllegalStateException e) {
                return ret;
            } catch (Exception e) {
                e.printStackTrace();
                PlayerLog.wtf(TAG, "AudioTrack.play() encountered an unexpected exception");
            }

            // Converts bytes written into frames: 15876 / 2 / 1 = 7938.
            audioDataWritePos = write_bytes / localPlayerPlaySample / localPlayerChannelCount;
            ret = true;
        }
        return ret;
    }

    /**
     * Flushes, stops and releases the track if one exists, ignoring IllegalStateException from
     * stop. It leaves mixPlayer null, so a second call does nothing.
     */
    private void stopMixPlayer() {
        if (mixPlayer != null) {
            mixPlayer.flush();
            try {
                mixPlayer.stop();
            } catch (IllegalStateException e) {
            } catch (Exception e) {
                e.printStackTrace();
                PlayerLog.wtf(TAG, "AudioTrack.stop() encountered an unexpected exception");
            }
            mixPlayer.release();
            mixPlayer = null;
        }
    }

    /**
     * Runs the playback loop at raised thread priority, returning at once if no track could be
     * created. Each pass either reads and writes one 20 ms chunk or sleeps 5 ms. Once mixPlaying
     * is cleared, it flushes, stops and releases the track.
     */
    @Override
    public void run() {
        android.os.Process.setThreadPriority(-14);
        if (!newAudioTrack()) {
            return;
        }

        // Low-water mark in frames: all buffer blocks but one, in milliseconds, converted at the
        // sample rate. For a 15876-byte buffer: 15876 / 1764 = 9 blocks, 9 * 20 - 20 = 160 ms, and
        // 160 * 44100 / 1000 = 7056 frames.
        int lowLevel = (playerBufferSize / play20msBuffSize * 20 - 20) * localPlayerSampleRate / 1000;
        boolean isPause = false;
        long latestReadTime = SystemClock.uptimeMillis();
        PlayerLog.error(TAG, "AACTEST, entering audioplaythread loop");
        while (mixPlaying) {
            try {
                int playbackHead = mixPlayer.getPlaybackHeadPosition();
                // Frames written but not yet played.
                int onTrackDataSize = audioDataWritePos - playbackHead;
                // Logs a near-underrun when fewer than play20msBuffSize / 2, that is 882, remain.
                if (onTrackDataSize < play20msBuffSize / 2) {
                    PlayerLog.error(TAG, "[audio-player] before write,pos=" + playbackHead
                            + ",sysclock=" + SystemClock.uptimeMillis() + ",leftbytes="
                            + onTrackDataSize);
                }
                // If the play head has passed the write position, the track ran dry or was reset.
                // Resyncing to the head keeps the queued count from going negative.
                if (onTrackDataSize < 0) {
                    audioDataWritePos = playbackHead;
                    onTrackDataSize = 0;
                }
                // A read happens when queued frames drop below lowLevel, after 8 sleeps while not
                // paused, or once 40 ms have passed since the last read. Otherwise the else branch
                // sleeps.
                int lastReadTimespan = (int) (SystemClock.uptimeMillis() - latestReadTime);
                // if not underflow, sleep
                if (onTrackDataSize < lowLevel || ((fullSleepCnt >= 8) && !isPause)
                        || (lastReadTimespan >= 40)) {
                    fullSleepCnt = 0;
                    // read data from native
                    int read_bytes = play20msBuffSize;
                    latestReadTime = SystemClock.uptimeMillis();
                    // Fills outChunk with one chunk from native code, passing the track's current
                    // sample rate and channel count. The write below always uses the full
                    // read_bytes length.
                    readNativeDataWithInfo(new int[] {
                            mixPlayer.getSampleRate(), mixPlayer.getChannelCount()
                    }, outChunk, read_bytes);
                    // File data overwrites the native chunk. A short read or an I/O error reopens
                    // the file and skips its first 44 bytes, so playback loops back to the start
                    // on the next read.
                    if (mPlayFile != null) {
                        int file_bytes;
                        try {
                            file_bytes = mPlayFile.read(outChunk, 0, read_bytes);
                        } catch (IOException e) {
                            file_bytes = 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                            PlayerLog
                                    .wtf(TAG, "mPlayFile.read encountered an unexpected exception!");
                            file_bytes = 0;
                        }
                        if (file_bytes != play20msBuffSize) {
                            try {
                                mPlayFile.close();
                                mPlayFile = null;
                                mPlayFile = new FileInputStream(sPlayFileName);
                                mPlayFile.skip(44);
                            } catch (IOException e) {
                            } catch (Exception e) {
                                e.printStackTrace();
                                PlayerLog.wtf(TAG,
                                        "mPlayFile.read encountered an unexpected exception!");
                            }
                        }
                    }

                    // When enabled and delayCnt has counted down to 0 or below, a full buffer of
                    // silence is written, the write position restarts from that frame count, and
                    // play is called. Any enabled pass also restores delayCnt to 50.
                    if (nowState == STATE.ENABLE_AUDIO) {
                        if (delayCnt <= 0) {
                            PlayerLog.info(TAG, "AudioTrack play");
                            try {
                                byte[] writeByte = new byte[playerBufferSize];
                                audioDataWritePos = mixPlayer.write(writeByte, 0, playerBufferSize)
                                        / (localPlayerPlaySample) / (localPlayerChannelCount);
                                mixPlayer.play();
                            } catch (Exception e) {
                                PlayerLog.errorWithThrowable(TAG, "play failed", e);
                            }
                        }
                        delayCnt = 50;
                        isPause = false;
                    } else {
                        // When disabled, delayCnt counts reads down from 50. On the read where it
                        // is 0, the track is paused, flushed and stopped. From then on delayCnt
                        // stays at -1 and isPause stays true. Starting from 50, the pause happens
                        // on the 51st read after disabling.
                        if (delayCnt == 0) {
                            PlayerLog.info(TAG, "AudioTrack pause");
                            try {
                                mixPlayer.pause();
                                mixPlayer.flush();
                                mixPlayer.stop();
                            } catch (Exception e) {
                                PlayerLog.errorWithThrowable(TAG, "pause/flush/stop failed", e);
                            }
                            isPause = true;
                        } else if (delayCnt < 0) {
                            isPause = true;
                        }
                        delayCnt--;
                        if (delayCnt < 0) {
                            delayCnt = -1;
                        }
                    }
                    int written;
                    // While paused, the chunk is still read from native code but dropped. It
                    // counts as fully written so the check below passes.
                    if (isPause) {
                        written = read_bytes;
                    } else {
                        written = mixPlayer.write(outChunk, 0, read_bytes);
                    }

                    // A short write drops the chunk and leaves audioDataWritePos unchanged; the
                    // next pass reads a fresh chunk.
                    if (written != read_bytes) {
                        PlayerLog.error(TAG, "[audio-player] written error! written=" + written
                                + ", len=" + play20msBuffSize);
                        continue;
                    }

                    if (!isPause) {
                        // Advances by frames: 1764 bytes / 2 / 1 = 882 frames per chunk.
                        audioDataWritePos += written / localPlayerPlaySample
                                / localPlayerChannelCount;
                    }
                } else {
                    Thread.sleep(5);
                    fullSleepCnt++;
                    continue;
                }
            } catch (Exception e) {
                // An exception inside one pass is logged and the loop continues.
                PlayerLog.errorWithThrowable(TAG, "audio play encounter exception", e);
            }
        }
        try {
            mixPlayer.flush();
            mixPlayer.stop();
            mixPlayer.release();
        } catch (IllegalStateException e) {
        } catch (Exception e) {
            e.printStackTrace();
            PlayerLog.wtf(TAG, "AudioPlay.flush/stop/release() encountered an unexpected exception");
        }
        mixPlayer = null;
        PlayerLog.info(TAG, "stop mix player thread.");
    }

    /**
     * Only clears the flag. The thread finishes its current pass and then releases the track
     * itself, so a caller can join the thread to know the track is gone.
     */
    public void stopPlay() {
        PlayerLog.verbose(TAG, "stopPlay is called");
        mixPlaying = false;
    }

    /**
     * Receives the chosen track buffer size in bytes.
     */
    public static native void savePlayMinBufferSize(int i);

    /**
     * trackInfo holds the sample rate, then the channel count.
     */
    private native int readNativeDataWithInfo(int[] trackInfo, byte[] buffer, int size);

    private void fileCurrentPlayParams(AudioTrack playDevice) {
        filedStream = playDevice.getStreamType();
        filedSampleRate = playDevice.getSampleRate();
        filedChannel = playDevice.getChannelConfiguration();
        filedSampleBit = playDevice.getAudioFormat();
        PlayerLog.verbose(TAG, "cur play format " + filedSampleRate + " " + filedChannel + " "
                + filedStream);
    }

    /**
     * Sets play20msBuffSize and returns the track buffer size in bytes: 8 blocks of 20 ms, rounded
     * up to a whole number of blocks when the platform minimum is larger, plus one more block. By
     * default: 1764 * 8 = 14112, plus 1764 gives 15876. With a minimum of 15000: 15000 / 1764 = 8
     * remainder 888, which rounds up to 9 blocks (15876) and returns 17640.
     */
    public static int getProperAudioTrackBufferSize() {
        play20msBuffSize = ((((localPlayerSampleRate * localPlayerChannelCount)
                * localPlayerPlaySample) * 20) / 1000);
        int actSize = play20msBuffSize * localPlayerDefaultPlayBlockNum;
        int sysMinSize = AudioTrack.getMinBufferSize(localPlayerSampleRate,
                localPlayerChannelCountConfig, localPlayerPlaySampleConfig);
        PlayerLog.error(TAG, "playMinSize=" + sysMinSize + "("
                + (((sysMinSize * 1000) / localPlayerSampleRate) / localPlayerChannelCount) + "ms)");
        if (sysMinSize > actSize) {
            PlayerLog.info(TAG, "[audio]audio track minSize >= 120ms, actualSize=" + sysMinSize);
            int i = sysMinSize / play20msBuffSize;
            actSize = ((i + ((sysMinSize % play20msBuffSize == 0) ? 0 : 1)) * play20msBuffSize);
        }
        return actSize + play20msBuffSize;
    }

    /**
     * Takes effect on the play loop's next read.
     */
    public void enableAudio() {
        nowState = STATE.ENABLE_AUDIO;
        PlayerLog.info(TAG, "enable AudioTrack");
    }

    public void disableAudio() {
        nowState = STATE.DISABLE_AUDIO;
        PlayerLog.info(TAG, "disable AudioTrack");
    }

    /**
     * The two audio states, set by enableAudio and disableAudio and read by the play loop.
     */
    static enum STATE {
        ENABLE_AUDIO, DISABLE_AUDIO;
    }
}
