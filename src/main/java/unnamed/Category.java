/*
 * Serializable holder for one category's id, name, image URLs and description.
 */
package unnamed;

import java.io.Serializable;

public class Category implements Serializable {
	public String id;
	public String name;
	public String thumbUrl;
	public String picUrl;
	public String description;

}
