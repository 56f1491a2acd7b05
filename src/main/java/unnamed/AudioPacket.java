/*
 * Holds one copied chunk of audio bytes with a timestamp; the constructor copies the first length
 * bytes of the caller's array, so later writes to that array do not reach the packet.
 */
package unnamed;

public class AudioPacket
{
    private byte[] data;
    private long timestamp;

    public AudioPacket(byte[] data, int length)
    {
        this.data = null;
        copyData(data, 0, length);
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * copy the data of buffer into member
     */
    public void copyData(byte[] buffer, int offset, int length)
    {
        try
        {
            if(buffer == null)
                throw new StreamException("buffer cannot be null");
            // On OutOfMemoryError the field keeps its old value, which is null when reached from
            // the constructor.
            data = new byte[length];
            System.arraycopy(buffer, offset, data, 0, length);
        }
        catch(OutOfMemoryError e)
        {
            //do nothing
        }
    }

    public byte[] getData()
    {
        return this.data;
    }

    public int getLength()
    {
        return this.data.length;
    }

    public long getTimestamp()
    {
        return this.timestamp;
    }
}
