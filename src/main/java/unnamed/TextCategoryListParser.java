/*
 * Parses a text-category list response into a TextCategoryListResult. Header elements fill the
 * status, codes, cache id and the total, start and count numbers. Each textcategory element
 * creates a new TextCategory that is added to the result at once, and the id and name elements
 * that follow are written into that most recent category. Parsing ends at the closing result tag
 * or the end of the document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TextCategoryListParser extends XmlResultParser {

	@Override
	public ApiResult parseResult(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		TextCategoryListResult textCategoryListResult = new TextCategoryListResult();
		// Tracks the category currently being filled; it stays null until the first textcategory
		// tag, which the id and name branches rely on.
		TextCategory textCategory = null;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String tag = parser.getName();
			if (event == XmlPullParser.START_TAG) {
				// status, returncode and returndesc match case-sensitively and the others ignore
				// case; non-numeric total, start or count text throws NumberFormatException.
				if ("status".equals(tag)) {
					textCategoryListResult.setStatus(XmlParserUtil.readElementText(
							parser, "status"));
				} else if ("returncode".equals(tag)) {
					textCategoryListResult.setReturnCode(XmlParserUtil.readElementText(
							parser, "returncode"));
				} else if ("returndesc".equals(tag)) {
					textCategoryListResult.setReturnDesc(XmlParserUtil.readElementText(
							parser, "returndesc"));
				} else if ("cacheid".equalsIgnoreCase(tag)) {
					textCategoryListResult.setLabel(XmlParserUtil.readElementText(
							parser, "cacheid"));
				} else if ("total".equalsIgnoreCase(tag)) {
					textCategoryListResult.setTotal(Integer
							.parseInt(XmlParserUtil.readElementText(parser,
									"total")));
				} else if ("start".equalsIgnoreCase(tag)) {
					textCategoryListResult.setOffset(Integer
							.parseInt(XmlParserUtil.readElementText(parser,
									"start")));
				} else if ("count".equalsIgnoreCase(tag)) {
					textCategoryListResult.setLimit(Integer
							.parseInt(XmlParserUtil.readElementText(parser,
									"count")));
				} else if ("textcategory".equalsIgnoreCase(tag)) {
					// The category is added before its id and name are known; later assignments
					// through textCategory update the same object held in the list.
					textCategory = new TextCategory();
					textCategoryListResult.addCategory(textCategory);
				} else if ("id".equalsIgnoreCase(tag)) {
					textCategory.id = XmlParserUtil.readElementText(parser,
							"id");
				} else if ("name".equalsIgnoreCase(tag)) {
					textCategory.name = XmlParserUtil.readElementText(parser,
							"name");
				}
			} else if (event == XmlPullParser.END_TAG
					&& "result".equalsIgnoreCase(tag)) {
				break;
			}
			event = parser.next();
		}
		return textCategoryListResult;
	}

}
