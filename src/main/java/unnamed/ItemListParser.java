/*
 * Walks an XML resource with a pull parser, keeping the latest id, title and path texts. Each time
 * an item element closes, it adds one PicItem and resets all three, so one item's values do not
 * carry into the next.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the built-in voice changes: item {id title path} in document order.
 */
public class ItemListParser {

	public static List parseItems(int xmlRes, Context context)
			throws XmlPullParserException, IOException {
		List items = new ArrayList();
		XmlResourceParser parser = context.getResources().getXml(xmlRes);
		try {
			String id = null;
			String title = null;
			String path = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				if (event == XmlPullParser.START_TAG) {
					if ("id".equalsIgnoreCase(name)) {
						id = parser.nextText();
					} else if ("title".equalsIgnoreCase(name)) {
						title = parser.nextText();
					} else if ("path".equalsIgnoreCase(name)) {
						path = parser.nextText();
					}
				} else if (event == XmlPullParser.END_TAG && "item".equalsIgnoreCase(name)) {
					// id is required: a missing id throws NullPointerException and a non-numeric
					// one NumberFormatException, while " 7 " trims to 7. A missing title or path
					// stays null.
					items.add(new PicItem(Integer.parseInt(id.trim()), title, path));
					id = null;
					title = null;
					path = null;
				}
				event = parser.next();
			}
		} finally {
			// Closed in finally so the resource parser is released even when parsing throws.
			parser.close();
		}
		return items;
	}
}
