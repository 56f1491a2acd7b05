package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * PCM source backed either by a file path or by an in-memory byte array; the stream is opened by
 * openFile or, if not yet open, by the first read.
 */
public class SingleFilePcmSource extends PcmSource
{
    private InputStream stream;
    private boolean fromFile;
    private PcmFormat format = new PcmFormat();
    private int length = 0;
    private boolean opened = false;
    private byte[] data = null;
    private String filePath = null;
    private String sourceId = null;

    // opens the file or the in-memory data once, on first read
    private synchronized void ensureOpen() throws FileNotFoundException
    {
        if(!opened)
        {
            // Set before the stream is created, so a later call never opens again, even when this
            // open throws.
            opened = true;
            if(filePath != null)
            {
                File file = new File(filePath);
                // The file size is narrowed to int for getTotalBytes.
                length = (int)file.length();
                stream = new FileInputStream(file);
            }
            else if(data != null)
            {
                length = data.length;
                stream = new ByteArrayInputStream(data);
            }
        }
    }

    @Override
    public int read(byte[] buf)
    {
        // Stays -1, the end-of-stream value, when opening or reading throws an IOException.
        int result = -1;
        try
        {
            ensureOpen();
            result = stream.read(buf);
        }
        catch(IOException exp)
        {
            exp.printStackTrace();
        }
        return result;
    }

    public void setFormatCode(int format)
    {
        this.format.sampleRate = format;
    }

    @Override
    protected boolean isSameSource(MediaSource other)
    {
        // The cast has no type check, so other must be a SingleFilePcmSource; a source with a null id never
        // matches anything.
        SingleFilePcmSource src = (SingleFilePcmSource)other;
        return (sourceId != null) && (sourceId.equals(src.getSourceId()));
    }

    public String getSourceId()
    {
        return sourceId;
    }

    public void setFormatChannels(int channels)
    {
        format.channels = channels;
    }

    public void setSourceId(String sourceId)
    {
        this.sourceId = sourceId;
    }

    @Override
    public PcmFormat getFormat()
    {
        return format;
    }

    public void setFormatRate(int bits)
    {
        format.bitsPerSample = bits;
    }

    public void openFile(String filePath)
    {
        try
        {
            // Any earlier stream is closed first; a failure there is printed and the new file is
            // still opened.
            release();
        }
        catch(IOException exp)
        {
            exp.printStackTrace();
        }
        fromFile = true;
        try
        {
            data = null;
            this.filePath = filePath;
            // Marked open here so ensureOpen does not open the same file a second time.
            opened = true;
            File file = new File(filePath);
            length = (int)file.length();
            stream = new FileInputStream(file);
        }
        catch(FileNotFoundException exp)
        {
            exp.printStackTrace();
            opened = false;
        }
    }

    @Override
    public MediaSourceType getType()
    {
        return MediaSourceType.Type_PCM;
    }

    @Override
    public MediaType getKind()
    {
        return MediaType.TypePCM;
    }

    @Override
    public boolean isStreaming()
    {
        // False until openFile has been called; in-memory data alone never reports streaming.
        return fromFile;
    }

    @Override
    public void release() throws IOException
    {
        synchronized (this)
        {
            opened = false;
            if(stream != null)
                stream.close();
        }
        // filePath and data are kept, so the next read reopens the source from its start;
        // getTotalBytes keeps reporting their size, or -1 when there is neither.
        length = (filePath != null) ? (int)new File(filePath).length() : (data != null) ? data.length : -1;
    }

    @Override
    public int getTotalBytes()
    {
        return length;
    }
}
