package com.iflytek.voicechange;

/**
 * Works on 16-bit mono PCM at 16000 Hz, the format of the recordings.
 */
public class VoiceChanger {
    static {
        System.loadLibrary("voicechanger");
    }

    /**
     * Applies the effect to the first len bytes of pcm in place.
     */
    public static native int addEffect(byte[] pcm, int len, int effectId);

    public static native int addEcho(String srcPath, String dstPath);

    /**
     * return the average pitch in Hz of the voiced parts, 0 when none is found
     */
    public static native float getAvgFreqParamOnFile(String path);

    /**
     * return the length in bytes written to dstPath, negative on error
     */
    public static native int voiceChangeOnFile(String srcPath, String dstPath, int pitchSemitones,
            int tempoChangePercent);
}
