/*
 * Factory whose create returns a new Mp3DecoderWrapper; the registry's mp3 entry uses it.
 */
package unnamed;

public class PcmDecoderFactory extends DecoderFactory
{
    @Override
    public AudioDecoder create()
    {
        return new Mp3DecoderWrapper();
    }

}
