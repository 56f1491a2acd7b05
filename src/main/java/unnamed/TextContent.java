/*
 * Serializable holder for one text content's id and body, filled by TextContentListParser.
 */
package unnamed;

import java.io.Serializable;

public class TextContent implements Serializable{
	public String id;
	public String content;
}
