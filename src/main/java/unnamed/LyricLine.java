package unnamed;

import com.iflytek.control.LyricsPlayer;

/**
 * time and text are public and left unset by both constructors. Callers fill them in afterwards.
 */
public class LyricLine
{
	public int time;
	
	public String text;
	
	final LyricsPlayer player;
	
	private LyricLine(LyricsPlayer player)
	{
		this.player = player;
	}
	
	// Reachable form of the private constructor; the marker argument is ignored.
	public LyricLine(LyricsPlayer player, SyntheticAccessMarker marker)
	{
		this(player);
	}
	
}
