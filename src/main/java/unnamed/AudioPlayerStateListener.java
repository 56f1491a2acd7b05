package unnamed;

/**
 * Receives player state; onLength gets the total size in bytes.
 */
public interface AudioPlayerStateListener
{
    void onStart();

    void onStop();

    void onPause();

    void onError(int error);

    void onLength(long length);
}
