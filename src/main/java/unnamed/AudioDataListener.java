/*
 * Callback interface that receives a clip segment together with its raw audio bytes.
 */
package unnamed;

public interface AudioDataListener {
    void onAudioData(ClipSegment task, byte[] data);
}
