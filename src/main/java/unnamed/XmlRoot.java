/*
 * Holds one root element; createRoot replaces any earlier root.
 */
package unnamed;

public class XmlRoot {
	private XmlElement root;	
	public XmlElement getRoot() {
		return root;
	}
	public XmlElement createRoot(String rootName) {
		root = new XmlElement(rootName);
		return root;
	}
}
