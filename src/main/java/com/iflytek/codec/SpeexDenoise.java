package com.iflytek.codec;

public class SpeexDenoise {
    static {
        System.loadLibrary("speexdenoise");
    }

    /**
     * return 0 on success
     */
    public static native int init(int sampleRate, int frameSize);

    public static native int unInit();

    /**
     * Denoises the first samples of pcm in place.
     */
    public static native int run(short[] pcm, int samples);
}
