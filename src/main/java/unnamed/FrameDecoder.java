/*
 * Contract turning a header buffer into AudioParams, then decoding with them.
 */
package unnamed;

public abstract class FrameDecoder
{
     public abstract AudioParams parseHeader(byte[] buffer);

     public abstract int decodeFrame(AudioParams params, long time);
}
