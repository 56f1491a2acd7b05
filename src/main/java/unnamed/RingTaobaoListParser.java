/*
 * Parses a paged ring-resource list reply. Paging values go onto the response, and resitem
 * elements are read into FineRingItem objects that are appended when each one closes. Parsing
 * returns at the closing result tag, or at END_DOCUMENT if that tag never appears. All tag names
 * are matched ignoring case.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads paging fields, then one FineRingItem per resitem element, in document order.
 */
public class RingTaobaoListParser extends XmlResultParser {
	@Override
	protected ApiResult parseResult(XmlPullParser parser) throws IOException,XmlPullParserException {		
		RingTaobaoListResponse response = new RingTaobaoListResponse();
		// Holds the resitem currently being filled. It is replaced at each resitem start tag and
		// never cleared.
		FineRingItem item = null;		
		
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			String name = parser.getName();
			if (name == null) {
				continue;
			}			
			if (event == XmlPullParser.START_TAG) {
				if ("status".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, name);
					response.setStatus(value);
				} else if ("returncode".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, name);
					response.setReturnDesc(value);
				} else if ("returndesc".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, name);
					response.setReturnCode(value);
				} else if ("pgid".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, name);
					response.setToken(value);
				} else if ("pgcount".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, name);
					// pgcount, pgsize, total and page go through Integer.parseInt. Text that is
					// not a number throws NumberFormatException, which ends the parse.
					response.setPageCount(Integer.parseInt(value));
				} else if ("pgsize".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, name);
					response.setPageSize(Integer.parseInt(value));
				} else if ("total".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, name);
					response.setPageIndex(Integer.parseInt(value));
				} else if ("page".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, name);
					response.setCurrentPage(Integer.parseInt(value));
				} else if ("resitem".equalsIgnoreCase(name)) {
					item = new FineRingItem();
				} else if ("id".equalsIgnoreCase(name)) {
					// Field tags write into the most recently opened item, so they depend on a
					// resitem start tag coming first.
					String id = XmlParserUtil.readElementText(parser, name);
					item.setId(id);
				} else if ("dymid".equalsIgnoreCase(name)) {
					String dymId = XmlParserUtil.readElementText(parser, name);
					item.setDymId(dymId);
				} else if ("title".equalsIgnoreCase(name)) {
					String title = XmlParserUtil.readElementText(parser, name);					
					item.setTitle(title);
				} else if ("size".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, name);					
					item.setSize(value);
				} else if ("audiourl".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, name);
					item.setAudioUrl(value);
				} else if ("downloadcount".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, name);
					item.setDownloadCount(value);					
				} else if ("type".equalsIgnoreCase(name)) {
					String type = XmlParserUtil.readElementText(parser, name);
					item.setType(type);
				} else if ("likecount".equalsIgnoreCase(name)) {
					String count = XmlParserUtil.readElementText(parser, name);					
					item.setLikeCount(count);
				} else if ("picurl".equalsIgnoreCase(name)) {
					String picUrl = XmlParserUtil.readElementText(parser, name);
					item.setPicUrl(picUrl);
				}
			} else if (event == XmlPullParser.END_TAG) {
				if ("resitem".equalsIgnoreCase(name)) {
					// Items are appended unfiltered, one for each closing resitem.
					response.addItem(item);					
				} else if ("result".equalsIgnoreCase(name)) {
					return response;
				}
			}
		}
		return response;
	}
}
