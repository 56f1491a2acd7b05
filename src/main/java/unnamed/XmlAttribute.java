/*
 * Holds one attribute value; XmlFormatter omits null or empty values.
 */
package unnamed;

public class XmlAttribute {
	public String getValue() {
		return value;
	}
	
	private String value;
	
	
}
