/*
 * Mutable holder of stream parameters whose two code setters map their input onto fixed codes
 * rather than storing it; the other fields are stored as given, with flags starting at 0.
 */
package unnamed;

public class AudioParams
{
    private int bitsCode;
    private int channelsCode;
    private int frameSize;
    private int flags;
    private int sampleRate;

    public int getBitsCode()
    {
        return bitsCode;
    }

    public void setBitsCode(int code)
    {
        // Inputs of 16 or more give code 2, and anything lower, for example 8, gives 3.
        if(code >= 16)
            bitsCode = 2;
        else
            bitsCode = 3;
    }

    public int getSampleRate()
    {
        return sampleRate;
    }

    public void setSampleRate(int rate)
    {
        sampleRate = rate;
    }

    public AudioParams()
    {
        flags = 0;
    }

    public int getChannelsCode()
    {
        return channelsCode;
    }

    public void setChannelsCode(int code)
    {
        // Two or more gives code 3; one, zero or a negative value gives 2.
        if(code >= 2)
            channelsCode = 3;
        else
            channelsCode = 2;
    }

    public int getFrameSize()
    {
        return frameSize;
    }

    public void setFrameSize(int size)
    {
        frameSize = size;
    }

    public int getFlags()
    {
        return flags;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }


}
