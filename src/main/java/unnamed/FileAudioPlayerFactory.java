/*
 * Factory that returns a new FileAudioPlayer on every create call.
 */
package unnamed;

public class FileAudioPlayerFactory extends PlayerFactory
{
    @Override
    public AudioPlayer create()
    {
        return new FileAudioPlayer();
    }

}
