package unnamed;

/**
 * Receives a saved song's source, name and bytes, or a failure message.
 */
public interface SongSaveCallback {
    void onSongSaved(LocalAudioSource source, String name, byte[] data);

    void onSongFailed(String message);
}
