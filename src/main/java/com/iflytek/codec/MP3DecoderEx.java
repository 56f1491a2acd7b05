package com.iflytek.codec;

public class MP3DecoderEx {
    static {
        // Runs once when the class loads; every native method below needs the "mad" library
        // present.
        System.loadLibrary("mad");
    }

    public static native int init(int id);

    public static native int unInit(int id);

    /**
     * Description:【Decode】 
     * param mp3_buf mp3一包数据
     * param mp3_len mp3一包数据长度
     * param pcm_buf pcm数据空间，要足够大。
     * return pcm_buf数据中，实际pcm的数据长度
     */
    public static native int decode(int id, byte[] mp3_buf, int mp3_len, byte[] pcm_buf, boolean wait);

    public static native long getProgress(int id);
}
