/*
 * Walks a pull parser over a category response and fills one CategoryList with paging fields and
 * Category entries. Each category start tag adds a new Category at once, and later field tags
 * write into it. The loop ends at the result end tag or at the end of the document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Flat parser for a category page: cacheid total start count, then category elements whose
 * fields (id name thumburl picurl desc) apply to the most recent category.
 */
public class CategoryResultParser extends XmlResultParser {
	@Override
	protected ApiResult parseResult(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		CategoryList result = new CategoryList();
		// Stays null until the first category tag, so id, name, thumburl, picurl or desc must not
		// come before one.
		Category category = null;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			if (event == XmlPullParser.START_TAG) {
				// Only status and returndesc are matched with case; every other tag name ignores
				// case.
				if ("status".equals(name)) {
					result.setStatus(XmlParserUtil.readElementText(parser, name));
				} else if ("returndesc".equals(name)) {
					result.setReturnCode(XmlParserUtil.readElementText(parser, name));
				} else if ("returncode".equalsIgnoreCase(name)) {
					result.setReturnDesc(XmlParserUtil.readElementText(parser, name));
				} else if ("cacheid".equalsIgnoreCase(name)) {
					result.setLabel(XmlParserUtil.readElementText(parser, name));
				} else if ("total".equalsIgnoreCase(name)) {
					// A total, start or count that is empty or not a number makes parseInt throw
					// NumberFormatException, which ends the parse.
					result.setTotal(Integer.parseInt(XmlParserUtil.readElementText(parser, name)));
				} else if ("start".equalsIgnoreCase(name)) {
					result.setOffset(Integer.parseInt(XmlParserUtil.readElementText(parser, name)));
				} else if ("count".equalsIgnoreCase(name)) {
					result.setLimit(Integer.parseInt(XmlParserUtil.readElementText(parser, name)));
				} else if ("category".equalsIgnoreCase(name)) {
					// A later field tag overwrites the value held by this Category.
					category = new Category();
					result.addCategory(category);
				} else if ("id".equalsIgnoreCase(name)) {
					category.id = XmlParserUtil.readElementText(parser, name);
				} else if ("name".equalsIgnoreCase(name)) {
					category.name = XmlParserUtil.readElementText(parser, name);
				} else if ("thumburl".equalsIgnoreCase(name)) {
					category.thumbUrl = XmlParserUtil.readElementText(parser, name);
				} else if ("picurl".equalsIgnoreCase(name)) {
					category.picUrl = XmlParserUtil.readElementText(parser, name);
				} else if ("desc".equalsIgnoreCase(name)) {
					category.description = XmlParserUtil.readElementText(parser, name);
				}
			}
			// A nested element named result would stop the loop early, and the result is returned
			// as filled so far.
			if (event == XmlPullParser.END_TAG && "result".equalsIgnoreCase(name)) {
				break;
			}
			event = parser.next();
		}
		return result;
	}
}
