/*
 * A mutable node that XmlFormatter walks. The attribute map must hold XmlAttribute values, and
 * children are grouped by name, with the names kept in insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmlElement {  
	public XmlElement(String name){
		XmlElement.this.name = name;
	}
	public String getName() { return name;   }  
	private String name;
	
	public void setText(String text) { XmlElement.this.text = text; }  
	private String text;	
	
	private LinkedHashMap attributes
                           = new LinkedHashMap();	
	
	private LinkedHashMap children 
                   = new LinkedHashMap();	
	/**
	 * Appends a new child to the list for its name, creating the list on first use. Returns the
	 * child so the caller can fill it in.
	 */
	public XmlElement addChild(String childName){
		XmlElement node = new XmlElement(childName);
		List set = (List)children.get(childName);
		if(set == null){
			set = new CopyOnWriteArrayList();
			set.add(node);
		}else{
			set.add(node);
		}
		children.put(childName, set);
		return node; 
	}
	public String getText() {  return text;     }  
	public LinkedHashMap getAttributes() {return attributes; }  
	public LinkedHashMap getChildren()   {return children;   }  
};
