/*
 * Holds a song's file path and title; the title also serves as its RingtoneItem name.
 */
package unnamed;

import java.io.Serializable;

public class SongItem implements RingtoneItem, Serializable
{
	@Override
	public String getName()
	{
		return title;
	}
	
	public String title;
	
	public String path;

	
}
