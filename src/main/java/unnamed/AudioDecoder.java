package unnamed;

/**
 * Abstract contract only; no state or behaviour is defined here.
 */
public abstract class AudioDecoder {
    public abstract int transform(byte[] input, int offset, byte[] output, boolean finish);

    public abstract int advance(int count);

    public abstract void reset();

    public abstract long getPosition();
}
