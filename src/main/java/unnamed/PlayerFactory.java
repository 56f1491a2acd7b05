/*
 * Contract for creating an AudioPlayer; FileAudioPlayerFactory and HttpAudioPlayerFactory
 * implement it.
 */
package unnamed;

public abstract class PlayerFactory
{
    public abstract AudioPlayer create();
}
