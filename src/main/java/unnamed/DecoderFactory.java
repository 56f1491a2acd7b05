package unnamed;

public abstract class DecoderFactory
{
    /**
     * Builds the AudioDecoder that a CodecEntry hands out as its reader.
     */
    public abstract AudioDecoder create();
}
