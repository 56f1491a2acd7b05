package com.iflytek.codec;

/**
 * No method takes an id, unlike MP3DecoderEx, so a call cannot name which encoder it addresses.
 */
public class Mp3Encoder {

    static {
        // If "lame" cannot be loaded, the class fails to initialise and no method here is usable.
        System.loadLibrary("lame");
    }

    /**
     * Description:【init】
     * param inSampleRate 输入PCM数据采样率
     * param outChannel   输出声道数
     * param outSampleRate    输出MP3文件采样率
     * param outBitrate   输出MP3数据位速
     * param quality  音质
     */
    public static native int init(int inSampleRate, int outChannel,
                                  int outSampleRate, int outBitrate, int quality);

    public static native int unInit();

    /**
     * Description:【encodeBuffer】编码双声道PCM
     * param left 左声道
     * param right 右声道
     * param samples 采样数据个数
     * param mp3buf MP3缓冲区
     */
    public static native int encodeBuffer(short[] left, short[] right, int samples, byte[] mp3buf);

    /**
     * Description:【encodeBufferInterleaved】
     * param pcm PCM数据
     * param samples 采样数据个数
     * param mp3buf MP3缓冲区
     */
    public static native int encodeBufferInterleaved(short[] pcm, int samples, byte[] mp3buf);

    /**
     * Description:【encodeFlush】
     * param mp3buf MP3缓冲区
     */
    public static native int encodeFlush(byte[] mp3buf);

    /**
     * Description:【getMP3BufferSize】
     * return MP3缓冲区的大小
     */
    public static native int getMP3BufferSize();

    /**
     * Description:【getPCMBufferSize】
     * return PCM缓冲区的大小
     */
    public static native int getPCMBufferSize();
}
