/*
 * Callback interface that receives a local audio source together with its raw bytes.
 */
package unnamed;

public interface SoundDataListener {
    void onSoundData(LocalAudioSource source, byte[] data);
}
