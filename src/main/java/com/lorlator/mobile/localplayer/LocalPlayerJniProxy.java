/*
 * Bridges a native local media player to Java. Most methods are native entry points for preparing,
 * starting, pausing, seeking and configuring playback. The DecoderHost overrides forward codec
 * hooks to their native counterparts unchanged. playStatusCallback, reportStatCallback and
 * onVideoDecodeCallBack route status, statistics and decoded-frame notifications to the registered
 * LocalPlayerCallback and DecodeCallback. Hardware codec flags come from an HwCodecConfig created
 * by initHardwareCodec; before that, and after unInitHardwareCodec, the getters that read it log
 * an error and return 0 or false.
 */
package com.lorlator.mobile.localplayer;

import com.lorlator.mobile.codec.DecoderHost;
import com.lorlator.mobile.codec.HwCodecConfig;
import com.lorlator.mobile.codec.MediaCodecDecoder2ForLocalPlayer;
import com.lorlator.mobile.localplayer.LocalPlayer.LocalPlayerCallback;
import com.lorlator.mobile.localplayer.LocalPlayer.StreamInfo;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.SdkEnvironment;

import java.nio.ByteBuffer;

public class LocalPlayerJniProxy extends DecoderHost {
    private final static String TAG = "yy-localplayer";

    private long native_mediaHandler = 0;
    private long native_mediaSdkHelper = 0;

    private Logger.LogSink mLogHandler = null;

    private LocalPlayerCallback mCallback;

    private OutputBuffer mOutputBuffer = new OutputBuffer();
    private DecodeCallback mDecodeCallback = null;
    private MediaCodecDecoder2ForLocalPlayer decoder2 = null;
    private HwCodecConfig mCodecConfig = null;

    /**
     * decoder2 is created only when HwCodecConfig.isApiSupported() is true. initHardwareCodec and
     * unInitHardwareCodec guard their use of it with the same check.
     */
    public LocalPlayerJniProxy() {
        if (HwCodecConfig.isApiSupported()) {
            decoder2 = new MediaCodecDecoder2ForLocalPlayer(this);
            decoder2.setJniObject();
        }
    }

    public native void yylocalplayer_set_debug_mode(boolean enabled);

    public native void yylocalplayer_mutePlayer(boolean enabled);

    public native void yylocalplayer_set_build_info(int platform, String model, String sdkVersionName,
            boolean isOfficialBuild, String marketName);

    public native boolean yylocalplayer_createSdkIns(int flag);

    public native void yylocalplayer_releaseSdkIns();

    public native int yylocalplayer_convert2Yuv420p(int mediaSdkHelper1, ByteBuffer in_buffer,
            int in_width, int in_height, int in_stride_y, int in_stride_u, int in_height_v,
            int out_width, int out_height);

    /**
     * Forwards all nine arguments, in the same order, to the native conversion and returns its
     * result.
     */
    @Override
    public int codec_convert2Yuv420p(int mediaSdkHelper1, ByteBuffer in_buffer, int in_width,
            int in_height, int in_stride_y, int in_stride_u, int in_stride_v, int out_width,
            int out_height) {
        return yylocalplayer_convert2Yuv420p(mediaSdkHelper1, in_buffer, in_width, in_height,
                in_stride_y, in_stride_u, in_stride_v, out_width, out_height);
    }

    public native int yylocalplayer_hardware_decoder_put_frame(ByteBuffer byteBuffer);

    /**
     * Hands one frame buffer to native code and returns its result.
     */
    @Override
    public int codec_hardware_decoder_put_frame(ByteBuffer byteBuffer) {
        return yylocalplayer_hardware_decoder_put_frame(byteBuffer);
    }

    public native void notifyFirstRender();

    static public native void fillByteBuffer(ByteBuffer byteBuffer, byte b, int i, int i2);

    public native void nativeReset();

    final native boolean native_copy(ByteBuffer decodedFrameBuffer);

    static public native void getYuv420pFromImagePlane(byte[] yuv420Planes, int begin_pixel_pos,
            int y_stride, ByteBuffer outY, int offset_y, int y_size, ByteBuffer outU, int offset_u,
            int u_size, ByteBuffer outV, int offset_v, int v_size);

    static public native void nativeSetExtraTypeForABTest(boolean extraType);

    static public native void nativeSetExtraPlayStrategyForABTest(int strategyID);

    public native int nativeGetProgress();

    public native int nativePrepare(String path, String ignore);

    public native int nativeStart2(int actionAfterFirstIFrame);

    public native int nativeStart();

    public native void nativeStop();

    public native void nativePause();

    public native void nativeResume();

    public native void nativeSeek(int toMs);

    public native void nativeConfig(int[] ints, int[] values);

    public native void nativeEnableAudio();

    public native void nativeDisableAudio();

    public native void nativeSetWaitSurfaceAvailable(boolean waitSurface);

    public native void nativeHandleSurfaceAvailable();

    public native void yylocalplayer_setHWDecoderMask(int mask);

    public native void yylocalplayer_setHWDocederForceDisable(int value);

    public static native void restoreTransferCallback();

    public static native void triggerCrash();

    /**
     * Replaces any previous callback; only one is held at a time.
     */
    public void setLocalPlayerCallback(LocalPlayerCallback callback_) {
        mCallback = callback_;
    }

    /**
     * Status 1 goes only to onStarted, with sessionId and value. Every other status goes to
     * onProgress, and status 0 first also goes to onPrepared. For example, status 0 with value 5
     * calls onPrepared(sessionId), then onProgress(sessionId, 0, 5). Each target is skipped when
     * its callback is null.
     */
    public void playStatusCallback(int sessionId, int status, int value) {
        if (status == 1) {
            if (mDecodeCallback != null) {
                mDecodeCallback.onStarted(sessionId, value);
            }
            PlayerLog.info(TAG, "playStatusCallback STATUS_STARTED");
        } else {
            if (status == 0 && mDecodeCallback != null) {
                mDecodeCallback.onPrepared(sessionId);
                PlayerLog.info(TAG, "playStatusCallback STATUS_PREPARED");
            }

            if (mCallback != null) {
                mCallback.onProgress(sessionId, status, value);
            }
        }
    }

    /**
     * Statistics are parsed into a StreamInfo only when a callback is set and the buffer is
     * non-empty. A null parse result is dropped.
     */
    public void reportStatCallback(int sessionId, byte[] buf) {
        PlayerLog.info(TAG, "statistics sessionId=" + sessionId);
        if (mCallback != null && buf.length > 0) {
            StreamInfo info = StreamInfo.parse(buf);
            if (info != null) {
                mCallback.onStreamInfo(sessionId, info);
            }
        }
    }

    /**
     * Sets the calling thread's priority and returns false if the platform refuses with
     * SecurityException.
     */
    public boolean setThreadPriority(int priority) {
        boolean ret = true;
        try {
            android.os.Process.setThreadPriority(priority);
        } catch (SecurityException e) {
            // in case of no permission
            PlayerLog.error(TAG, "permission denied.");
            ret = false;
        }
        return ret;
    }

    public void onLogHandlerCallback(String logContent) {
    }

    /**
     * The field is set before native log forwarding is enabled and is cleared only after
     * forwarding is disabled. Through this method, forwarding is therefore on only while
     * mLogHandler is set.
     */
    public void setLogHandler(Logger.LogSink handler) {
        if (handler != null) {
            mLogHandler = handler;
            yylocalplayer_enable_log_handler(true);
        } else {
            yylocalplayer_enable_log_handler(false);
            mLogHandler = null;
        }
    }

    private native void yylocalplayer_enable_log_handler(boolean enable);

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        mDecodeCallback = decodeCallback;
    }

    /**
     * Reads the callback field once, so a concurrent setDecodeCallback(null) cannot null it
     * between the check and the call. offset and outVideoPlanes are not passed on; mOutputBuffer
     * is handed over with len, ver, hor and bufLen, in that order.
     */
    public void onVideoDecodeCallBack(int offset, int len, int ver, int hor, int bufLen,
            byte outVideoPlanes) {
        DecodeCallback decodeCallback = mDecodeCallback;
        if (decodeCallback != null) {
            decodeCallback.onFrameDecoded(mOutputBuffer, len, ver, hor, bufLen);
        }
    }

    /**
     * Creates a fresh config and gives its decoder entries to decoder2. Any Throwable is logged
     * and not rethrown, so if construction fails the getters still see the previous value,
     * possibly null, which makes them return 0.
     */
    public void initHardwareCodec() {
        if (HwCodecConfig.isApiSupported()) {
            try {
                mCodecConfig = new HwCodecConfig();
                decoder2.setConfig(mCodecConfig.decoderEntries);
            } catch (Throwable t) {
                Logger.errorWithStack(TAG, "initHardwareCodec throws", t);
            }
        }
    }

    /**
     * Returns 0 when no config is set.
     */
    @Override
    public int getHWDecoderCfg() {
        int decoderFlag = 0;
        if (mCodecConfig == null) {
            PlayerLog.error(TAG, "getHWDecoderCfg error! codecConfig not init yet");
        } else {
            decoderFlag = mCodecConfig.getDecoderConfig();
        }
        return decoderFlag;
    }

    /**
     * After this, the config getters return 0 and decoder2 holds no config.
     */
    public void unInitHardwareCodec() {
        if (HwCodecConfig.isApiSupported()) {
            mCodecConfig = null;
            decoder2.setConfig(null);
        }
    }

    /**
     * True when bit 0 or bit 2 of the encoder flags is set. Flags 4 give 4 & 5 = 4, so true; flags
     * 2 give 2 & 5 = 0, so false.
     */
    public boolean isSupportHardWareEncode() {
        boolean flag = false;
        if (mCodecConfig == null) {
            PlayerLog.error(TAG, "isSupportHardWareEncode error! codecConfig not init yet");
        } else {
            flag = (mCodecConfig.getEncoderConfig() & 5) > 0;
            PlayerLog.error(TAG, "isSupportHardWareEncode = " + flag);
        }
        return flag;
    }

    /**
     * Returns the same value as getHWDecoderCfg but also logs it.
     */
    public int getDecoderCfg() {
        int decoderFlag = 0;
        if (mCodecConfig == null) {
            PlayerLog.error(TAG, "getDecoderCfg error! codecConfig not init yet");
        } else {
            PlayerLog.error(TAG, "getDecoderCfg = " + mCodecConfig.getDecoderConfig());
            decoderFlag = mCodecConfig.getDecoderConfig();
        }
        return decoderFlag;
    }

    public int getHWDecoderEnable() {
        int decoderFlag = 0;
        if (mCodecConfig == null) {
            PlayerLog.error(TAG, "getDecoderCfg error! codecConfig not init yet");
        } else {
            PlayerLog.error(TAG, "getHWDecoderEnable = " + mCodecConfig.getLocalPlayFlag());
            decoderFlag = mCodecConfig.getLocalPlayFlag();
        }
        return decoderFlag;
    }

    public int getHWEncoderEnable() {
        int encoderFlag = 0;
        if (mCodecConfig == null) {
            PlayerLog.error(TAG, "getEncoderCfg error! codecConfig not init yet");
        } else {
            PlayerLog.error(TAG, "getHWEncoderEnable = " + mCodecConfig.getAvcEncoderFlag());
            encoderFlag = mCodecConfig.getAvcEncoderFlag();
        }
        return encoderFlag;
    }

    public int getHDEncodingEnable() {
        int encoderFlag = 0;
        if (mCodecConfig == null) {
            PlayerLog.error(TAG, "getEncoderCfg error! codecConfig not init yet");
        } else {
            PlayerLog.error(TAG, "getHDEncodingEnable = " + mCodecConfig.getEncoderFeatureFlag());
            encoderFlag = mCodecConfig.getEncoderFeatureFlag();
        }
        return encoderFlag;
    }

    /**
     * Returns 1 when the config value is positive and 0 otherwise, including for negative values.
     */
    public int isHWDecoderForceDisable() {
        return SdkEnvironment.CONFIG.hwDecoderForceDisable > 0 ? 1 : 0;
    }

    public int isHWEncoderForceDisable() {
        return SdkEnvironment.CONFIG.hwEncoderForceDisable > 0 ? 1 : 0;
    }

    public void onSurfaceAvailable() {
        PlayerLog.info(TAG, "onSurfaceAvailable");
        nativeHandleSurfaceAvailable();
    }

    /**
     * Empty type; the instance in mOutputBuffer is what onVideoDecodeCallBack passes to
     * onFrameDecoded.
     */
    public final class OutputBuffer {
    }

    // Decode callback
    interface DecodeCallback {
        /**
         * Called from playStatusCallback for status 1, with sessionId and the status value.
         */
        void onStarted(int videoWidth, int videoHeight);

        /**
         * Called from playStatusCallback for status 0, with the sessionId.
         */
        void onPrepared(int duration);

        /**
         * Called by onVideoDecodeCallBack for each decoded-frame notification while a callback is
         * set.
         */
        void onFrameDecoded(OutputBuffer outputBuffer, int outputWidth, int outputHeight,
                int alignWidth, int alignHeight);
    }
}
