/*
 * One voice role parsed from XML: an id, a name, a picture URL and a list of voice samples. These
 * are exposed through the VoiceItem methods, together with a Bitmap the caller attaches later.
 * parse reads from the current event until the closing tag the caller names, and hands each
 * voiceitem element to VoiceSample.parse.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VoiceRole implements VoiceItem, Serializable {
	public String id;
	public String name;
	public String picUrl;
	/**
	 * Holds VoiceSample objects in document order; it starts empty and is never reassigned.
	 */
	public List samples = new ArrayList();
	/**
	 * Not filled by parse; only setBitmap assigns it.
	 */
	private Bitmap bitmap;

	public static VoiceRole parse(XmlPullParser parser, String endTag)
			throws IOException, XmlPullParserException {
		VoiceRole role = new VoiceRole();

		for (int state = parser.getEventType(); state != XmlPullParser.END_DOCUMENT; state = parser
				.next()) {
			String tag = parser.getName();

			if (state == XmlPullParser.START_TAG) {
				if ("id".equalsIgnoreCase(tag)) {
					role.id = XmlParserUtil.readElementText(parser, tag);
				} else if ("name".equalsIgnoreCase(tag)) {
					role.name = XmlParserUtil.readElementText(parser, tag);
				} else if ("picurl".equalsIgnoreCase(tag)) {
					role.picUrl = XmlParserUtil.readElementText(parser, tag);
				} else if ("voiceitem".equalsIgnoreCase(tag)) {
					// VoiceSample.parse receives voiceitem as its end tag, so it consumes that
					// element and returns on its closing tag before this loop continues.
					role.samples.add(VoiceSample.parse(parser, tag));
				}
			}

			// Only the caller's closing tag ends the loop; the inner end tags of id, name and
			// voiceitem pass through.
			if (state == XmlPullParser.END_TAG
					&& endTag.equalsIgnoreCase(tag))
				break;
		}

		return role;
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public String getTitle() {
		return this.name;
	}

	@Override
	public String getPath() {
		return this.picUrl;
	}

	@Override
	public int getId() {
		// Parses the id text on each call, so 12 gives 12. A null or non-numeric id throws
		// NumberFormatException.
		return Integer.parseInt(this.id);
	}

	@Override
	public int getKind() {
		// Every role reports kind 1.
		return 1;
	}

	@Override
	public Bitmap getBitmap() {
		return this.bitmap;
	}
}
