/*
 * Holds one text category's id and name, filled field by field by TextCategoryListParser.
 */
package unnamed;

public class TextCategory {
	public String id;
	public String name;
}
