package com.iflytek.codec;

/**
 * One decoder shared by every caller, unlike MP3DecoderEx: no method takes an id.
 */
public class Mp3Decoder {
    static {
        System.loadLibrary("mad");
    }

    /**
     * return 0 on success
     */
    public static native int init(int chunkSize);

    public static native int unInit();

    /**
     * return the number of PCM bytes written to pcm_buf, negative on error
     */
    public static native int decode(byte[] mp3_buf, int mp3_len, byte[] pcm_buf, boolean last);
}
