/*
 * Describes one industry entry as a serializable ListItem and reads it from XML through the static
 * parse method. parse copies the id, name and intro children into a new instance until the closing
 * tag given by the caller. That closing tag is matched ignoring case and must be non-null. The
 * name field serves both getIndustryName and the ListItem getName.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IndustryInfo implements ListItem,Serializable {
	private String id;
	private String name;
	private String intro;

	/**
	 * Starts at the parser's current event. Child tags other than id, name and intro are passed
	 * over, and a nested closing tag with a different name does not end the loop.
	 */
	public static IndustryInfo parse(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
		IndustryInfo info = new IndustryInfo();
		
		for(int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {			
			String tag = parser.getName();
			if(tag == null) {
				continue;
			}
			
			if(event == XmlPullParser.START_TAG) {
				if("id".equalsIgnoreCase(tag)) {
					info.setId(XmlParserUtil.readElementText(parser, tag));
				} else if("name".equalsIgnoreCase(tag)) {
					info.setName(XmlParserUtil.readElementText(parser, tag));
				} else if("intro".equalsIgnoreCase(tag)) {
					info.setIntro(XmlParserUtil.readElementText(parser, tag));
				}
			} else if(event == XmlPullParser.END_TAG) {
				if(name.equalsIgnoreCase(tag)) {
					break;
				}
			}
		}
		
		return info;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the same field as getName.
	 */
	public String getIndustryName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Satisfies ListItem by returning the industry name.
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * intro is written here but no getter in this class reads it back.
	 */
	public void setIntro(String intro) {
		this.intro = intro;
	}
	
}
