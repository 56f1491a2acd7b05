package unnamed;

public interface AudioPlayerDataListener
{
    /**
     * Only the first length bytes are valid; players reuse the same array between calls.
     */
    void onData(byte[] data, int length);
}
