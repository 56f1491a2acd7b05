/*
 * Turns a background-music list response into a BgMusicList in one pass. Status and paging tags
 * fill the result, and each bgaudio element creates a BgMusic that is added at once. The name,
 * audiourl and picurl tags then fill the most recent entry. Parsing stops at the closing result
 * tag or at end of document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BgMusicListParser extends XmlResultParser {

	@Override
	public ApiResult parseResult(XmlPullParser xmlparser) throws IOException,
			XmlPullParserException {

		BgMusicList results = new BgMusicList();

		BgMusic audio = null;

		int eventType = xmlparser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tagName = xmlparser.getName();
			if (eventType == XmlPullParser.START_TAG) {

				// status, returncode and returndesc match case-sensitively; all other tags ignore
				// case.
				if ("status".equals(tagName)) {
					String status = XmlParserUtil.readElementText(xmlparser,
							"status");
					results.setStatus(status);

				} else if ("returncode".equals(tagName)) {
					String returnCode = XmlParserUtil.readElementText(xmlparser,
							"returncode");
					results.setReturnCode(returnCode);
				} else if ("returndesc".equals(tagName)) {
					String returnDesc = XmlParserUtil.readElementText(xmlparser,
							"returndesc");
					results.setReturnDesc(returnDesc);
				} else if ("cacheid".equalsIgnoreCase(tagName)) {
					String cacheId = XmlParserUtil.readElementText(xmlparser,
							"cacheid");
					results.setLabel(cacheId);
				} else if ("total".equalsIgnoreCase(tagName)) {
					String total = XmlParserUtil.readElementText(xmlparser,
							"total");
					// Integer.parseInt throws NumberFormatException on a missing or non-numeric
					// total, start or count.
					results.setTotal(Integer.parseInt(total));
				} else if ("start".equalsIgnoreCase(tagName)) {
					String start = XmlParserUtil.readElementText(xmlparser,
							"start");
					results.setOffset(Integer.parseInt(start));
				} else if ("count".equalsIgnoreCase(tagName)) {
					String count = XmlParserUtil.readElementText(xmlparser,
							"count");
					results.setLimit(Integer.parseInt(count));
				} else if ("bgaudio".equalsIgnoreCase(tagName)) {
					// Becomes the target for the name, audiourl and picurl tags that follow, until
					// the next bgaudio replaces it.
					audio = new BgMusic();
					results.addBgAudio(audio);
				} else if ("name".equalsIgnoreCase(tagName)) {
					String name = XmlParserUtil.readElementText(xmlparser,
							"name");
					audio.name = name;
				} else if ("audiourl".equalsIgnoreCase(tagName)) {
					String audioUrl = XmlParserUtil.readElementText(xmlparser,
							"audiourl");

					audio.audioUrl = audioUrl;
				} else if ("picurl".equalsIgnoreCase(tagName)) {
					String picUrl = XmlParserUtil.readElementText(xmlparser,
							tagName);

					audio.picUrl = picUrl;
				}
			}

			// Breaks only on the closing result tag, so elements after it are never read.
			if (eventType == XmlPullParser.END_TAG
					&& "result".equalsIgnoreCase(tagName)) {
				break;
			}

			eventType = xmlparser.next();
		}

		return results;
	}
}
