/*
 * Single registry created on the first getInstance call, holding a fixed codec table that
 * findCodec scans in order; the first matching entry wins, and null is returned when none matches.
 */
package unnamed;

public class CodecRegistry
{
    private static CodecRegistry instance = null;

    /**
     * The only entry accepts "mp3", "audio/mpeg" or "audio/mp3", such as the "mp3" that
     * FileAudioPlayer reports.
     */
    private CodecEntry[] codecs = {
        new CodecEntry(new String[]{"mp3", "audio/mpeg", "audio/mp3"},
        new PcmDecoderFactory(), new Mp3FrameParser())
    };

    private CodecRegistry() {}

    public static CodecRegistry getInstance()
    {
        if(instance == null)
            instance = new CodecRegistry();
        return instance;
    }

    /**
     * find the already recognized codec
     */
    public CodecEntry findCodec(String codec)
    {
        CodecEntry result = null;
        for(int i = 0; i < codecs.length; i++)
        {
            CodecEntry entry = codecs[i];
            if(entry.matches(codec))
            {
                result = entry;
                break;
            }
        }
        return result;
    }
}
