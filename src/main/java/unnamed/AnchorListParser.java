/*
 * Turns an anchor-list XML response into an AnchorList. One pass over the pull parser reads status
 * and paging fields into the result. For each anchor element it creates an Anchor, adds it to the
 * list at once and fills it from the child tags that follow. Parsing stops at the closing result
 * tag or at end of document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AnchorListParser extends XmlResultParser {

	@Override
	public ApiResult parseResult(XmlPullParser xmlparser) throws IOException, XmlPullParserException{

		AnchorList results = new AnchorList();
		// The anchor currently being filled; each anchor start tag replaces it, so field tags
		// apply to the anchor opened most recently.
		Anchor info = null;
		int eventType = xmlparser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tagName = xmlparser.getName();
			if (eventType == XmlPullParser.START_TAG) {

				// These three tags match case-sensitively while all later tags ignore case, so
				// <Total> is read but <Status> is skipped.
				if ("status".equals(tagName)) {
					String status = XmlParserUtil.readElementText(xmlparser,
							tagName);
					results.setStatus(status);

				} else if ("returndesc".equals(tagName)) {
					String returnDesc = XmlParserUtil.readElementText(xmlparser,
							tagName);
					results.setReturnDesc(returnDesc);
				} else if ("returncode".equals(tagName)) {
					String returnCode = XmlParserUtil.readElementText(xmlparser,
							tagName);
					results.setReturnCode(returnCode);
				} else if ("cacheid".equalsIgnoreCase(tagName)) {
					String cacheId = XmlParserUtil.readElementText(xmlparser,
							tagName);
					results.setLabel(cacheId);
				} else if ("total".equalsIgnoreCase(tagName)) {
					String total = XmlParserUtil.readElementText(xmlparser,
							tagName);
					// total, start and count go through Integer.parseInt; a missing or non-numeric
					// value throws NumberFormatException out of parseResult.
					results.setTotal(Integer.parseInt(total));
				} else if ("start".equalsIgnoreCase(tagName)) {
					String start = XmlParserUtil.readElementText(xmlparser,
							tagName);
					results.setOffset(Integer.parseInt(start));
				} else if ("count".equalsIgnoreCase(tagName)) {
					String count = XmlParserUtil.readElementText(xmlparser,
							tagName);
					results.setLimit(Integer.parseInt(count));
				} else if ("anchor".equalsIgnoreCase(tagName)) {
					// Added to the list before its fields are read; later field tags change this
					// same object.
					info = new Anchor();
					results.addAnchor(info);
				} else if ("id".equalsIgnoreCase(tagName)) {
					String id = XmlParserUtil.readElementText(xmlparser,
							tagName);
					info.id = id;
				}else if ("name".equalsIgnoreCase(tagName)) {
					String name = XmlParserUtil.readElementText(xmlparser,
							tagName);
					info.name = name;
				}else if ("sex".equalsIgnoreCase(tagName)) {
					String sex = XmlParserUtil.readElementText(xmlparser,
							tagName);
					info.sex = sex;
				}else if ("age".equalsIgnoreCase(tagName)) {
					String age = XmlParserUtil.readElementText(xmlparser,
							tagName);
					info.age = age;
				}else if ("specialty".equalsIgnoreCase(tagName)) {
					String specialty = XmlParserUtil.readElementText(xmlparser,
							tagName);
					info.specialty = specialty;
				}else if ("picurl".equalsIgnoreCase(tagName)) {
					String picUrl = XmlParserUtil.readElementText(xmlparser,
							tagName);
					info.picUrl = picUrl;
				}else if ("speakpicurl".equalsIgnoreCase(tagName)) {
					String speakPicUrl = XmlParserUtil.readElementText(xmlparser,
							tagName);
					info.speakPicUrl = speakPicUrl;
				}else if ("mainpicurl".equalsIgnoreCase(tagName)) {
					String mainPicUrl = XmlParserUtil.readElementText(xmlparser,
							tagName);
					info.mainPicUrl = mainPicUrl;
				}else if ("audiourl".equalsIgnoreCase(tagName)) {
					String audioUrl = XmlParserUtil.readElementText(xmlparser,
							tagName);
					info.audioUrl = audioUrl;
				}else if ("perm".equalsIgnoreCase(tagName)) {
					String perm = XmlParserUtil.readElementText(xmlparser,
							tagName);
					// Unlike Anchor.parse, perm goes through setPermission here, so
					// permissionLevel is computed as well.
					info.setPermission(perm);
				}else if ("language".equalsIgnoreCase(tagName)) {
					String language = XmlParserUtil.readElementText(xmlparser,
							tagName);
					info.language = language;
				}else if ("popularity".equalsIgnoreCase(tagName)) {
					String pop = XmlParserUtil.readElementText(xmlparser,
							tagName);
					info.popularity = (Integer.parseInt(pop));
				}
			}

			// Checked after the start-tag branch on every event; without this break the loop would
			// run on to end of document.
			if (eventType == XmlPullParser.END_TAG
					&& "result".equalsIgnoreCase(tagName)) {
				break;
			}

			eventType = xmlparser.next();
		}

		return results;
	}
}
