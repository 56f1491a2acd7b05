package unnamed;

import java.io.Serializable;

/**
 * One comment on a dynamic: its id, time, text and the user who wrote it.
 */
public class Comment implements Serializable {
	public String id;
	public String time;
	public String content;
	public UserProfile author;
}
