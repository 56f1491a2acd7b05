/*
 * Turns an XML reply into a CommentListResult by walking pull-parser events. Top-level tags fill
 * in the status, paging and counts. A dym element is handed to DymItem.parse, and each comment
 * element is read by parseComment into a Comment appended in document order. Parsing stops at the
 * closing result tag or at the end of the document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a dynamic detail or comment page: pgid pgcount pgsize page likecount storecount
 * commentcount, a dym element (DymItem form) and comment elements {id content time author}.
 */
public class CommentListParser extends XmlResultParser {
	@Override
	protected ApiResult parseResult(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		CommentListResult result = new CommentListResult();
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			if (event == XmlPullParser.START_TAG) {
				if ("status".equals(name)) {
					result.setStatus(XmlParserUtil.readElementText(parser, name));
				} else if ("returndesc".equals(name)) {
					result.setReturnCode(XmlParserUtil.readElementText(parser, name));
				} else if ("returncode".equalsIgnoreCase(name)) {
					result.setReturnDesc(XmlParserUtil.readElementText(parser, name));
				} else if ("pgid".equalsIgnoreCase(name)) {
					result.setToken(XmlParserUtil.readElementText(parser, name));
				} else if ("pgcount".equalsIgnoreCase(name)) {
					// Numeric fields go through Integer.parseInt, so empty or non-numeric text
					// throws NumberFormatException out of parseResult.
					result.setPageCount(Integer.parseInt(XmlParserUtil.readElementText(parser, name)));
				} else if ("pgsize".equalsIgnoreCase(name)) {
					result.setPageSize(Integer.parseInt(XmlParserUtil.readElementText(parser, name)));
				} else if ("page".equalsIgnoreCase(name)) {
					// One page value feeds both the current page and the page index.
					int page = Integer.parseInt(XmlParserUtil.readElementText(parser, name));
					result.setCurrentPage(page);
					result.setPageIndex(page);
				} else if ("likecount".equalsIgnoreCase(name)) {
					result.setLikeCount(Integer.parseInt(XmlParserUtil.readElementText(parser, name)));
				} else if ("storecount".equalsIgnoreCase(name)) {
					result.setStoreCount(Integer.parseInt(XmlParserUtil.readElementText(parser, name)));
				} else if ("commentcount".equalsIgnoreCase(name)) {
					result.setCommentCount(Integer.parseInt(XmlParserUtil.readElementText(parser, name)));
				} else if ("dym".equalsIgnoreCase(name)) {
					result.setDym(DymItem.parse(parser, name));
				} else if ("comment".equalsIgnoreCase(name)) {
					result.addComment(parseComment(parser, name));
				}
			}
			// Checked after the start-tag branch, so the loop ends on the closing result tag
			// without calling next, and anything after it is not read.
			if (event == XmlPullParser.END_TAG && "result".equalsIgnoreCase(name)) {
				break;
			}
			event = parser.next();
		}
		return result;
	}

	/**
	 * Reads one comment from its start tag until the end tag named parentTag. Tags other than id,
	 * content, time and author are skipped, leaving those fields null.
	 */
	private static Comment parseComment(XmlPullParser parser, String parentTag)
			throws IOException, XmlPullParserException {
		Comment comment = new Comment();
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			if (event == XmlPullParser.START_TAG) {
				if ("id".equalsIgnoreCase(name)) {
					comment.id = XmlParserUtil.readElementText(parser, name);
				} else if ("content".equalsIgnoreCase(name)) {
					comment.content = XmlParserUtil.readElementText(parser, name);
				} else if ("time".equalsIgnoreCase(name)) {
					comment.time = XmlParserUtil.readElementText(parser, name);
				} else if ("author".equalsIgnoreCase(name)) {
					comment.author = UserProfile.parseProfile(parser, name);
				}
			} else if (event == XmlPullParser.END_TAG && parentTag.equalsIgnoreCase(name)) {
				break;
			}
			event = parser.next();
		}
		return comment;
	}
}
