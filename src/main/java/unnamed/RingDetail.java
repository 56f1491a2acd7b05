package unnamed;

import java.io.Serializable;

/**
 * A colour ring: extraInfo is the URL its audio plays from.
 */
public class RingDetail implements Serializable {
	public String id;
	public String ringName;
	public String categoryName;
	public String createdTime;
	public String extraInfo;
}
