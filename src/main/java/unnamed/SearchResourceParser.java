/*
 * Builds a SearchResult from a pull-parser event stream. Page and search metadata go onto the
 * result, and each resitem element becomes a FineRingItem. Each finished item goes into the main
 * list or the related list, depending on whether the last list wrapper seen was reslist or
 * relatelist. Parsing starts at the parser's current event and stops at the end of the document or
 * at the closing result tag.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SearchResourceParser extends XmlResultParser {
	@Override
	protected ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {

		SearchResult sr = new SearchResult();
		// List selector: 1 sends finished items to the main list and 0 to the related list. It
		// starts at 1, so items that appear before any wrapper count as main results.
		int type = 1;
		// The item being filled. Each resitem start tag replaces it, so item fields must sit
		// inside a resitem or the setter calls below hit null.
		FineRingItem item = null;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			// Nameless events such as text are skipped without being examined.
			if (name == null) {
				event = parser.next();
				continue;
			}

			if(event == XmlPullParser.START_TAG) {
				if ("status".equalsIgnoreCase(name)) {
					sr.setStatus(XmlParserUtil.readElementText(parser, name));
				} else if ("returncode".equalsIgnoreCase(name)) {
					sr.setReturnDesc(XmlParserUtil.readElementText(parser, name));
				} else if ("returndesc".equalsIgnoreCase(name)) {
					sr.setReturnCode(XmlParserUtil.readElementText(parser, name));
				} else if ("pgid".equalsIgnoreCase(name)) {
					sr.setToken(XmlParserUtil.readElementText(parser, name));
				} else if ("pgcount".equalsIgnoreCase(name)) {
					// pgcount, pgsize, total and page go through Integer.parseInt, so a
					// non-numeric value throws NumberFormatException out of this method.
					// matchcount does not, because its setter falls back to 0.
					sr.setPageCount(Integer.parseInt(XmlParserUtil.readElementText(parser, name)));
				} else if ("pgsize".equalsIgnoreCase(name)) {
					sr.setPageSize(Integer.parseInt(XmlParserUtil.readElementText(parser, name)));
				} else if ("total".equalsIgnoreCase(name)) {
					sr.setPageIndex(Integer.parseInt(XmlParserUtil.readElementText(parser, name)));
				} else if ("page".equalsIgnoreCase(name)) {
					sr.setCurrentPage(Integer.parseInt(XmlParserUtil.readElementText(parser, name)));
				} else if ("matchcount".equalsIgnoreCase(name)) {
					sr.setMatchCount(XmlParserUtil.readElementText(parser, name));
				} else if ("keyword".equalsIgnoreCase(name)) {
					sr.setKeyword(XmlParserUtil.readElementText(parser, name));
				} else if ("reslist".equalsIgnoreCase(name)) {
					// Only switches the list selector; the wrapper's children arrive as later
					// events.
					type = 1;
				} else if ("relatelist".equalsIgnoreCase(name)) {
					type = 0;
				} else if ("resitem".equalsIgnoreCase(name)) {
					item = new FineRingItem();
				} else if ("id".equalsIgnoreCase(name)) {
					item.setId(XmlParserUtil.readElementText(parser, name));
				} else if ("dymid".equalsIgnoreCase(name)) {
					item.setDymId(XmlParserUtil.readElementText(parser, name));
				} else if ("title".equalsIgnoreCase(name)) {
					item.setTitle(XmlParserUtil.readElementText(parser, name));
				} else if ("size".equalsIgnoreCase(name)) {
					item.setSize(XmlParserUtil.readElementText(parser, name));
				} else if ("audiourl".equalsIgnoreCase(name)) {
					item.setAudioUrl(XmlParserUtil.readElementText(parser, name));
				} else if ("downloadcount".equalsIgnoreCase(name)) {
					item.setDownloadCount(XmlParserUtil.readElementText(parser, name));
				} else if ("type".equalsIgnoreCase(name)) {
					item.setType(XmlParserUtil.readElementText(parser, name));
				} else if ("likecount".equalsIgnoreCase(name)) {
					item.setLikeCount(XmlParserUtil.readElementText(parser, name));
				} else if ("picurl".equalsIgnoreCase(name)) {
					item.setPicUrl(XmlParserUtil.readElementText(parser, name));
				}
			} else if(event == XmlPullParser.END_TAG) {
				if("resitem".equalsIgnoreCase(name)) {
					// Stores the same instance that has been filled since the matching resitem
					// start tag. For example, inside a relatelist wrapper type is 0, so the item
					// goes to the related list.
					if(type != 0) sr.addItem(item);
					else sr.addRelateItem(item);
				} else if("result".equalsIgnoreCase(name))
					break;
			}

			event = parser.next();
		}

		return sr;
	}
}
