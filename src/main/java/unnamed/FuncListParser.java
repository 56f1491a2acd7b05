/*
 * Turns a compiled XML resource into a list of TextItem objects: each item start tag appends a new
 * TextItem, and id, title, type and check elements fill in the latest one. Parsing ends at the
 * closing func_list tag or at the document end, and the finally block closes the parser on both
 * paths.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FuncListParser {

	public static List parseFuncList(int xmlResId, Context _ctx) throws IOException,
			XmlPullParserException {
		List items = new ArrayList();
		String tag = null;
		TextItem item = null;
		Resources _resources = _ctx.getResources();
		XmlResourceParser parser = _resources.getXml(xmlResId);
		try {
		for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
				.next()) {
			// Text events have a null name, so they match no tag and are skipped.
			tag = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("item".equalsIgnoreCase(tag)) {
					item = new TextItem();
					items.add(item);
				} else if ("id".equalsIgnoreCase(tag)) {
					// Child elements must follow an item start tag, since they write into the
					// current item.
					String id = XmlParserUtil.readElementText(parser, tag);
					item.setKey(id);
				} else if ("title".equalsIgnoreCase(tag)) {
					String title = XmlParserUtil.readElementText(parser, tag);
					item.setValue(title);
				} else if ("type".equalsIgnoreCase(tag)) {
					String kind = XmlParserUtil.readElementText(parser, tag);
					item.setKindFromCode(kind);
				} else if ("check".equalsIgnoreCase(tag)) {
					String byDefault = XmlParserUtil.readElementText(
							parser, tag);
					item.setEnabledFromCode(byDefault);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("func_list"
						.equalsIgnoreCase(tag)) {
					return items;
				}
				break;
			}
		}
		} finally {
			parser.close();
		}
		return items;
	}
}
