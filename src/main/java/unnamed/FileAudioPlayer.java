/*
 * Plays a local file by reading fixed-size chunks on a background thread and handing each one to
 * the data listener. open reports start, length and the content type "mp3" before starting the
 * thread, which reads until end of file, interruption or stop and then reports stop; close ends
 * the loop, closes the stream and reports pause.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAudioPlayer extends AudioPlayer implements Runnable
{
    private volatile boolean stopped = false;
    private Thread thread;
    private FileInputStream input;
    private byte[] buffer;

    /**
     * open a local file
     */
    @Override
    public void open(String path, int dataSize, boolean onLine) throws FileNotFoundException
    {
        File file = new File(path);
        // A missing file only reports error -1; no stream or thread is created.
        if(file.exists())
        {
            //create the local file stream
            input = new FileInputStream(file);
            buffer = new byte[dataSize];
            stopped = false;
            notifyStart();
            notifyLength(file.length());
            notifyContentType("mp3");
            //start the thread to read data
            thread = new Thread(this);
            thread.start();
        }
        else
        {
            notifyError(-1);
        }
    }

    /**
     * close this player
     */
    @Override
    public void close() throws IOException
    {
        stopped = true;
        if(thread != null)
        {
            thread.interrupt();
            thread = null;
        }
        if(input != null)
        {
            FileInputStream stream = input;
            input = null;
            stream.close();
        }
        buffer = null;
        notifyPause();
    }

    /**
     * the read thread
     */
    @Override
    public void run()
    {
        boolean error = false;
        // Local copies keep the loop on the stream and buffer it started with, even after close
        // clears the fields.
        FileInputStream in = input;
        byte[] buf = buffer;
        while(!stopped && in != null && buf != null)
        {
            boolean isInterrupted = Thread.interrupted();
            try
            {
                if(!isInterrupted)
                {
                    int read = in.read(buf);
                    if(read != -1)
                    {
                        notifyData(buf, read);
                        try
                        {
                            // The 100 ms pause after every chunk caps throughput: with a 4096-byte
                            // buffer, at most about 40 KB reach the listener per second.
                            Thread.sleep(100L);
                        }
                        catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        break;
                    }
                }
                else
                {
                    break;
                }
            }
            catch(IOException e)
            {
                // A read failure, including one caused by close shutting the stream mid-read, ends
                // the loop with no stop notification.
                error = true;
                e.printStackTrace();
                break;
            }
        }
        //if stopped normally
        if(!error)
        {
            notifyStop();
        }
    }
}
