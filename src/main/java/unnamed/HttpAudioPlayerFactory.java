/*
 * Factory that returns a new HttpAudioPlayer on every create call.
 */
package unnamed;

public class HttpAudioPlayerFactory extends PlayerFactory
{
    @Override
    public AudioPlayer create()
    {
        return new HttpAudioPlayer();
    }
}
