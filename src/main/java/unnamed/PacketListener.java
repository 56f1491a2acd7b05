/*
 * Callbacks for a start signal and for packets given as data or for recycling.
 */
package unnamed;

public interface PacketListener
{
    void onStart();

    void onRecycle(AudioPacket packet);

    void onData(AudioPacket packet);
}
