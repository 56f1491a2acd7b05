/*
 * Wraps a raw List so it can be passed where a Serializable is required.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class SerializableList implements Serializable
{
	public List items;
	
	public SerializableList(List items)
	{
		this.items = items;
	}
}
