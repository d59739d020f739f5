/*
 * Java front end to the native local player: it creates the native instance, forwards playback
 * commands through LocalPlayerJniProxy, hands drawing to a DrawController and sound focus to an
 * AudioFocusManager, and decodes the binary stream-info record into StreamInfo. create builds both
 * helpers and must run before the methods that use them. prepare installs the DrawController as
 * decode callback and stop removes it again, and release drops the native instance and both
 * helpers.
 */
package com.lorlator.mobile.localplayer;

import android.content.Context;
import android.view.TextureView;

import com.lorlator.mobile.build.BuildInfo;
import com.lorlator.mobile.util.AppType;
import com.lorlator.mobile.util.SdkEnvironment;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class LocalPlayer {

    private LocalPlayerJniProxy jniProxy = new LocalPlayerJniProxy();
    private DrawController drawController;
    private AudioFocusManager focusManager;

    public static final class CodecParams {
        public int size = 6;
        public int[] values = new int[this.size];

        /**
         * Reads six ints (24 bytes) in the buffer's byte order, advancing its position; fewer
         * remaining bytes throw BufferUnderflowException.
         */
        CodecParams(ByteBuffer buffer) {
            this.values[0] = buffer.getInt();
            this.values[1] = buffer.getInt();
            this.values[2] = buffer.getInt();
            this.values[3] = buffer.getInt();
            this.values[4] = buffer.getInt();
            this.values[5] = buffer.getInt();
        }
    }

    public static final class TripleList {
        public int count;
        public int[] firstValues;
        public int[] secondValues;
        public int[] thirdValues;

        TripleList(ByteBuffer buffer) {
            // count is a signed 16-bit value, so zero or a negative count leaves all three arrays
            // null; otherwise count groups of three ints follow, e.g. count 2 consumes 2 + 24 = 26
            // bytes.
            count = buffer.getShort();
            if (count > 0) {
                firstValues = new int[count];
                secondValues = new int[count];
                thirdValues = new int[count];
                for (int i = 0; i < count; i++) {
                    firstValues[i] = buffer.getInt();
                    secondValues[i] = buffer.getInt();
                    thirdValues[i] = buffer.getInt();
                }
            }
        }
    }

    public static final class ShortList {
        public short count;
        public short[] values;

        ShortList(ByteBuffer buffer) {
            // Zero or a negative count leaves values null; count 3 consumes 2 + 6 = 8 bytes.
            count = buffer.getShort();
            if (count > 0) {
                values = new short[count];
                for (int i = 0; i < count; i++) {
                    values[i] = buffer.getShort();
                }
            }
        }
    }

    public static final class StreamInfo {
        public int frameCount;
        public short shortC;
        public short shortD;

        public int trackA;

        public int trackB;

        public int trackC;

        public int trackD;

        public byte flagE;

        public LocalPlayer.TripleList blockF;

        public LocalPlayer.ShortList blockG;

        public int valueH;
        public byte byteO;
        public byte byteP;
        public byte byteW;

        public short shortQ;
        public short shortR;
        public short shortO;
        public short shortU;
        public short shortV;

        public byte percent;

        public int valueE;
        public int valueF;
        public int valueG;

        public int valueH2;

        public int valueI2;

        public int valueJ2;

        public int valueK2;
        public int valueY;

        public int valueL;

        public byte flagJ;

        public int valueK;

        public int valueI;

        public int valueL2;

        public int valueM;

        public int valueM2;

        public int valueN2;

        public int valueS;

        public int valueT;

        public int flags;

        public LocalPlayer.CodecParams paramsN;

        public short[] shortsP;

        public byte byteB;

        /**
         * Decodes a little-endian record whose layout is fixed by the order of the reads below,
         * which differs from the field declaration order; inserting, removing or reordering a read
         * shifts every later field. A record that ends early makes a read throw, and the method
         * returns null instead of a partly filled object; bytes after the last field are ignored.
         */
        static StreamInfo parse(byte[] dat) {
            StreamInfo info = null;
            try {
                info = new StreamInfo();
                ByteBuffer buf = ByteBuffer.wrap(dat);
                buf.order(ByteOrder.LITTLE_ENDIAN);

                info.frameCount = buf.getInt();
                info.valueY = buf.getInt();
                int currentFrame = buf.getInt();
                // The third int is read only to derive percent: frame 30 of 120 gives 30 * 100 /
                // 120 = 25, and a zero or negative frameCount gives 0. The product is int
                // arithmetic and the result is narrowed to a byte, so values outside -128..127
                // wrap.
                info.percent = (byte)((info.frameCount > 0 ? currentFrame * 100 / info.frameCount :0));
                info.byteW = buf.get();
                info.shortV = buf.getShort();
                info.shortU = buf.getShort();
                info.flags = buf.getInt();
                info.byteB = buf.get();
                info.shortC = buf.getShort();
                info.shortD = buf.getShort();
                info.valueE = buf.getInt();
                info.valueF = buf.getInt();
                info.valueG = buf.getInt();
                info.valueH2 = buf.getInt();
                info.valueI2 = buf.getInt();
                info.valueJ2 = buf.getInt();
                info.valueK2 = buf.getInt();
                info.valueL2 = buf.getInt();
                info.valueM2 = buf.getInt();
                info.valueN2 = buf.getInt();
                info.byteO = buf.get();
                info.byteP = buf.get();
                info.shortQ = buf.getShort();
                info.shortR = buf.getShort();

                info.valueS = buf.getInt();
                info.valueT = buf.getInt();
                info.trackA = buf.getInt();
                info.trackB = buf.getInt();
                info.trackC = buf.getInt();
                info.trackD = buf.getInt();
                info.flagE = buf.get();
                info.blockF = new TripleList(buf);
                info.blockG = new ShortList(buf);

                info.valueH = buf.getInt();
                info.valueI = buf.getInt();
                info.flagJ = buf.get();
                info.valueK = buf.getInt();
                info.valueL = buf.getInt();
                info.valueM = buf.getInt();

                // bit 16 of flags marks an extra codec parameter block
                CodecParams params = null;
                // flags 0x00010000 reads six more ints (24 bytes) here, while flags 0 goes
                // straight to shortO, so every later offset depends on this bit.
                if (1 == (info.flags >> 16 & 0x01)) {
                    params = new CodecParams(buf);
                }
                info.paramsN = params;

                info.shortO = buf.getShort();
                short[] value = null;
                // The count is a signed byte, so at most 127 shorts are read; a count of 0 or a
                // negative byte leaves shortsP null.
                byte strSize = buf.get();
                if(strSize > 0) {
                    value = new short[strSize];
                    for(byte index = 0; index < strSize; ++index) {
                        value[index] = buf.getShort();
                    }
                }
                info.shortsP = value;
            } catch (IndexOutOfBoundsException | BufferUnderflowException e) {
                e.printStackTrace();
                info = null;
            }
            return info;
        }
    }

    /**
     * setCallback registers one instance with both the JNI proxy and the DrawController.
     */
    public interface LocalPlayerCallback {
        void onStreamInfo(int playId, StreamInfo info);
        void onProgress(int playId, int currPos, int fullDuration);
    }

    public final void disableDebugMode() {
        // Logged before PlayerLog.disable, which closes FileLogger, so this line still reaches the
        // debug file.
        PlayerLog.debug("LocalPlayer", "[LocalPlayer]setDebugMode:false");
        PlayerLog.disable();
        if (drawController != null) {
            drawController.shutdown();
        }
        jniProxy.yylocalplayer_set_debug_mode(false);
    }

    /**
     * drawController is used without a null check, so this needs create to have run and release
     * not yet.
     */
    public final void setCallback(LocalPlayerCallback cb) {
        jniProxy.setLocalPlayerCallback(cb);
        drawController.setCallback(cb);
    }

    public final void create(Context ctx) {
        PlayerLog.info("LocalPlayer", "create");
        // The DrawController wraps the same proxy and exists before any native setup, and the
        // native instance is created only after the build info is set and the hardware codec is
        // initialized.
        drawController = new DrawController(jniProxy);

        jniProxy.yylocalplayer_set_build_info(BuildInfo.getVersion(), BuildInfo.getRevision(), BuildInfo.getBuildTime(),
                BuildInfo.buildTag, "Android");
        jniProxy.initHardwareCodec();
        jniProxy.yylocalplayer_createSdkIns(AppType.LocalPlayer.ordinal());
        jniProxy.yylocalplayer_setHWDecoderMask(jniProxy.getHWDecoderCfg());
        LocalPlayerAudioPlayThread.savePlayMinBufferSize(LocalPlayerAudioPlayThread.getProperAudioTrackBufferSize());

        focusManager = new AudioFocusManager(ctx, jniProxy);
    }

    public final void setConfig(int[] keys, int[] vals) {
        // keys must not be null: the log tolerates null, but applyConfig reads keys.length.
        PlayerLog.info("LocalPlayer", new StringBuilder("set config ").append(keys != null?keys.length:0).toString());
        jniProxy.nativeConfig(keys, vals);
        applyConfig(keys, vals);
    }

    public final int prepare(String videoId, String path) {
        // The force-disable value is read from SdkEnvironment on every prepare, so a change made
        // by setHWDecoderForceDisabled since create reaches the native side here.
        jniProxy.yylocalplayer_setHWDocederForceDisable(SdkEnvironment.CONFIG.hwDecoderForceDisable);
        jniProxy.initHardwareCodec();
        jniProxy.yylocalplayer_setHWDecoderMask(jniProxy.getHWDecoderCfg());
        // This decode callback stays in place until stop sets it to null.
        jniProxy.setDecodeCallback(drawController);

        // Returns the playId from the native prepare.
        int ret = jniProxy.nativePrepare(videoId, path);
        PlayerLog.info("LocalPlayer", "prepare playId:" + ret);
        return ret;
    }

    public final int start() {
        PlayerLog.info("LocalPlayer", "start");
        // prepareDraw is static and runs before the native start, and audio is enabled only after
        // nativeStart returns.
        DrawController.prepareDraw();
        int ret = jniProxy.nativeStart();
        jniProxy.nativeEnableAudio();
        PlayerLog.info("LocalPlayer", "start playId:" + ret);
        return ret;
    }

    public final void pause() {
        PlayerLog.info("LocalPlayer", "pause");
        // Audio is disabled before the native pause; resume does the reverse, resuming first and
        // then enabling audio.
        jniProxy.nativeDisableAudio();
        jniProxy.nativePause();
    }

    public final void resume() {
        PlayerLog.info("LocalPlayer", "resume");
        jniProxy.nativeResume();
        jniProxy.nativeEnableAudio();
    }

    public final void stop() {
        PlayerLog.info("LocalPlayer", "stop");
        // Native playback is stopped and the decode callback removed before DrawController.stop,
        // and buffered file-log lines are then flushed.
        jniProxy.nativeStop();
        jniProxy.setDecodeCallback(null);
        drawController.stop();
        FileLogger.flush();
    }

    public final void seek(int seekTime) {
        PlayerLog.info("LocalPlayer", "seek");
        jniProxy.nativeSeek(seekTime);
    }

    public final int getProgress() {
        PlayerLog.info("LocalPlayer", "getProgress");
        return jniProxy.nativeGetProgress();
    }

    public final void release() {
        PlayerLog.info("LocalPlayer", "release");
        jniProxy.unInitHardwareCodec();
        jniProxy.yylocalplayer_releaseSdkIns();
        // With both helpers gone, setShowView, setMuted and setInSystemCallState do nothing and
        // the size getters return 0; jniProxy itself is kept.
        drawController = null;
        focusManager = null;
    }

    private static void applyConfig(int[] keys, int[] values) {
        // Only key 232 is copied into SdkEnvironment.CONFIG and other keys are skipped; values is
        // read only at indexes whose key is 232.
        for (int i = 0; i < keys.length; i++) {
            switch (keys[i]) {
                case 232:
                    SdkEnvironment.CONFIG.localPlayerConfig232 = values[i];
                    break;
            }
        }
    }

    public final void setHWDecoderForceDisabled(boolean disable) {
        if (jniProxy != null) {
            // true stores 0 and false stores 1 in CONFIG.hwDecoderForceDisable, and prepare sends
            // that same stored value again.
            SdkEnvironment.CONFIG.hwDecoderForceDisable = disable?0:1;
            jniProxy.yylocalplayer_setHWDocederForceDisable(SdkEnvironment.CONFIG.hwDecoderForceDisable);
        }
    }

    public final void setShowView(TextureView view) {
        PlayerLog.info("LocalPlayer", "setShowView");
        if (drawController != null) {
            drawController.setShowView(view);
        }
    }

    public final void setMuted(boolean muted) {
        if(focusManager != null) {
            // true requests transient audio focus and false abandons it, and the call is ignored
            // when create has not run or release has cleared focusManager.
            focusManager.togglePlayerMute(muted);
        }
    }

    public final void setInSystemCallState(boolean inSystemCall) {
        if(focusManager != null) {
            // While this flag is true, the next setMuted(true) that changes the state mutes the
            // native player even if focus was granted.
            focusManager.setInSystemCall(inSystemCall);
        }
    }

    public final int getVideoWidth() {
        // 0 when there is no DrawController, i.e. before create or after release.
        return drawController == null ? 0 : drawController.getVideoWidth();
    }

    public final int getVideoHeight() {
        return drawController == null ? 0 : drawController.getVideoHeight();
    }
}
