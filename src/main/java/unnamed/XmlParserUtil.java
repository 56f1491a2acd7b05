/*
 * Reads the text content of a named element from a pull parser.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserUtil {
	public static String readElementText(XmlPullParser parser, String elementName)
			throws IOException, XmlPullParserException{
		// Advances to a TEXT event or to the element's END_TAG. For <name>x</name> it returns x;
		// for <name></name> it returns null and leaves the parser on the end tag.
		String value = null;
		while(parser.getEventType() != XmlPullParser.TEXT){
			if(parser.getName() != null && parser.getName().equals(elementName)
					&& parser.getEventType() == XmlPullParser.END_TAG){				
				break;
			}
			parser.next();
		}		
		if(parser.getEventType() == XmlPullParser.TEXT
				){
			value = parser.getText(); // <TagName>value</TagName>
		}		
		return value;
	}

}
