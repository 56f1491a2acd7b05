/*
 * Turns an XmlRoot tree into XML text by appending to a single static buffer. toXmlString is
 * synchronized on the class because every helper writes to that buffer. Elements are written depth
 * first, and attribute values and text are appended verbatim.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class XmlFormatter {
	private static String buffer = "";
	private static String equalSign = "=";
	private static String quote = "\"";
	private static String openBracket = "<";
	private static String closeBracket = ">";
	private static String space = " ";
	private static String slash = "/";
	/**
	 * Returns null when there is no root. The root always gets separate open and close tags, so
	 * root "a" with one empty child "b" gives <a><b/></a>.
	 */
	public static synchronized String toXmlString(XmlRoot root){ 		
		if(root == null || root.getRoot() == null){
			return null;
		}
		buffer = "";
		XmlElement rootNode = root.getRoot();
		buffer += openBracket;
		buffer += rootNode.getName();
		appendAttributes(rootNode.getAttributes()); 
		buffer += closeBracket;
		appendChildren(rootNode.getChildren());
		buffer += openBracket;
		buffer += slash;
		buffer += rootNode.getName();
		buffer += closeBracket;
		return buffer;
	}
	
	private static void appendElement(XmlElement node){
		buffer += openBracket;
		buffer += node.getName();
		appendAttributes(node.getAttributes());
		String text = node.getText();
		LinkedHashMap mChildren = node.getChildren();
		// An element with no text and no children self-closes.
		if((text == null || text.equals(""))
				&& (mChildren == null || mChildren.isEmpty())){
			buffer += slash;
			buffer += closeBracket;			
		}else{
			buffer += closeBracket;
			// Text is written before the children.
			appendText(text);			
			appendChildren(mChildren);
			buffer += openBracket;
			buffer += slash;
			buffer += node.getName();
			buffer += closeBracket;
		}
	}
	private static void appendText(String text) { 
		if(text != null && !text.equals("")){
			buffer += text;
		}
	}
	
	private static void appendAttributes(LinkedHashMap attributes) {	
		if(attributes != null && !attributes.isEmpty()){
			Set keys = attributes.keySet();
			for(Object key : keys){
				String keyStr = (String) key;
				if(keyStr != null 
						&& ((XmlAttribute)attributes.get(keyStr)).getValue() != null
						&& !((XmlAttribute)attributes.get(keyStr)).getValue().equals("")){
					buffer += space;
				    buffer += keyStr;
					buffer += equalSign;				
					buffer += quote;
					buffer += ((XmlAttribute)attributes.get(keyStr)).getValue();
					buffer += quote;
				}				
			}
		}		
	}			
    
	/**
	 * Same-named children come out together, in the order each name was first added rather than in
	 * overall insertion order.
	 */
	private static void appendChildren(LinkedHashMap children) {
	if(children != null && !children.isEmpty()){
		Set keys = children.keySet();		
		for(Object key : keys){			
			String keyStr = (String) key;			
			List muti = (List) children.get(keyStr);
			if(muti != null && !muti.isEmpty()){
				
				for(Object n_obj:muti){
					appendElement((XmlElement)n_obj);	
				}}
			}
		}
	}
}
