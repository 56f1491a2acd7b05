package unnamed;

import com.iflytek.codec.MP3DecoderEx;

/**
 * The native handle is created in the constructor. A negative handle from init aborts construction
 * with CodecException.
 */
public class Mp3DecoderWrapper extends AudioDecoder {

    private int handle = -1;//解码器句柄

    public Mp3DecoderWrapper() {
        initDecoder();
    }

    private void initDecoder() {
        handle = MP3DecoderEx.init(4096);

        if (handle < 0) {
        	throw new CodecException("MP3解码器创建失败!");
        }

        Logger.log("MP3DecoderWrapper", "mp3解码器的handle=" + handle);
    }

    @Override
    public int advance(int length) {
        return length * 25;
    }

    //byte[] inbuf:压缩的mp3数据
    //int length:压缩数据的长度
    //byte[] outbuf:解压缩后的数据
    //boolean isLast:是否是最后一块数据，true：是 false：否
    @Override
    public int transform(byte[] inbuf, int length, byte[] outbuf, boolean isLast) {
        // After reset the handle is -1, so every call returns -1. Nothing here initialises the
        // decoder again.
        if (handle < 0)
            return -1;

        int retSize = MP3DecoderEx.decode(handle, inbuf, length, outbuf, isLast);

        Logger.log("tester3", "Decoder Progress: " + MP3DecoderEx.getProgress(handle));

        return retSize;
    }

    @Override
    public void reset() {
        // A second call does nothing, because the handle was already cleared to -1.
        if (handle >= 0) {
            MP3DecoderEx.unInit(handle);
            handle = -1;
        }
    }

    @Override
    public long getPosition() {
        // Reports 0 once the decoder has been released.
        return handle < 0 ? 0 : MP3DecoderEx.getProgress(handle);
    }
}
