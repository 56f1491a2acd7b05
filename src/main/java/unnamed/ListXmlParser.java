/*
 * Reads a compiled XML resource into ListEntry objects, creating one per item start tag and
 * setting the title and id of the latest entry from its child elements; it returns at the closing
 * list tag or at the document end.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ListXmlParser {

	public static List parseList(int xmlResId, Context _ctx)
			throws IOException, XmlPullParserException {
		List items = new ArrayList();
		String tag = null;
		ListEntry item = null;
		Resources _resources = _ctx.getResources();
		XmlPullParser parser = _resources.getXml(xmlResId);
		for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
				.next()) {
			tag = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("item".equalsIgnoreCase(tag)) {
					item = new ListEntry();
					items.add(item);
				} else if ("title".equalsIgnoreCase(tag)) {
					String title = XmlParserUtil.readElementText(parser, tag);
					item.setTitle(title);
				} else if ("id".equalsIgnoreCase(tag)) {
					String id = XmlParserUtil.readElementText(
							parser, tag);
					// Integer.valueOf throws NumberFormatException on text such as "7a", so an id
					// element must hold a plain decimal integer like "7".
					item.setId(Integer.valueOf(id));
				}
				break;
			case XmlPullParser.END_TAG:
				if ("list".equalsIgnoreCase(tag)) {
					return items;
				}
				break;
			}
		}
		return items;
	}

}
