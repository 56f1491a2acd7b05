/*
 * Binds a list of names to a decoder factory and a frame decoder, so a lookup by name yields both
 * a new reader per call and the same frame decoder each time.
 */
package unnamed;

public class CodecEntry
{
    private String[] extensions;
    private DecoderFactory factory;
    private FrameDecoder decoder;

    public CodecEntry(String[] extension, DecoderFactory factory, FrameDecoder decoder)
    {
        extensions = extension;
        this.factory = factory;
        this.decoder = decoder;
    }

    /**
     * build the decoder
     */
    public AudioDecoder createReader()
    {
        return factory.create();
    }

    /**
     * check whether the name is one of the supported types
     */
    public boolean matches(String name)
    {
        boolean result = false;
        if(name != null && extensions != null)
        {
            for(int i = 0; i < extensions.length; i++)
            {
                // Comparison ignores case, so "MP3" matches "mp3"; a null name or null list gives
                // false, and the first hit ends the scan.
                if(extensions[i].equalsIgnoreCase(name))
                {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public FrameDecoder getDecoder()
    {
        return decoder;
    }
}
