/*
 * Base for players that open a source, stream its bytes on their own thread and report progress
 * through optional listeners. Subclasses implement open and close and call the notify methods, and
 * each notify method does nothing while its listener is unset, so listeners may be attached in any
 * order or not at all.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class AudioPlayer
{
    private AudioPlayerStateListener stateListener;
    private AudioPlayerDataListener dataListener;
    private ContentTypeListener contentTypeListener;
    /**
     * Makes notifyContentType deliver at most once per player; nothing resets it.
     */
    private boolean contentTypeReported = false;

    public abstract void open(String url, int dataSize, boolean onLine) throws FileNotFoundException;
    
    public abstract void close() throws IOException;

    public void setStateListener(AudioPlayerStateListener listener)
    {
        stateListener = listener;
    }

    public void setDataListener(AudioPlayerDataListener listener)
    {
        dataListener = listener;
    }

    /**
     * Sets the listener used by notifyContentType; no other notify method reaches it.
     */
    public void setErrorListener(ContentTypeListener listener)
    {
        contentTypeListener = listener;
    }

    public void notifyStart()
    {
        if(stateListener != null)
            stateListener.onStart();
    }

    public void notifyStop()
    {
        if(stateListener != null)
            stateListener.onStop();
    }

    public void notifyPause()
    {
        if(stateListener != null)
            stateListener.onPause();
    }

    public void notifyError(int error)
    {
        if(stateListener != null)
            stateListener.onError(error);
    }

    public void notifyLength(long length)
    {
        if(stateListener != null)
            stateListener.onLength(length);
    }

    public void notifyContentType(String type)
    {
        // Only the first call that finds a listener set is delivered; calls made before a listener
        // is attached are dropped without setting the flag, so a later call can still get through.
        if(!contentTypeReported && contentTypeListener != null)
        {
            contentTypeListener.notifyContentType(type);
            contentTypeReported = true;
        }
    }

    public void notifyData(byte[] data, int length)
    {
        if(dataListener != null)
            dataListener.onData(data, length);
    }
}
