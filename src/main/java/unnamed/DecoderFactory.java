package unnamed;

public abstract class DecoderFactory
{
    /**
     * Builds the CipherEngine that a CodecEntry hands out as its reader.
     */
    public abstract CipherEngine create();
}
