/*
 * Holds one anchor entry read from XML, plus the images and UI state that go with it, and exposes
 * it to list code through VoiceItem. parse fills fields from child elements until the closing
 * anchor tag, and the permission accessors turn missing or blank values into fixed defaults.
 * getTitle and getPath map onto name and picUrl, while getId and getKind return fixed values.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class Anchor implements VoiceItem, Serializable {
	public String id;
	public String name;
	public String sex;
	public String age;
	public String language;
	public String specialty;

	public String picUrl;
	public String speakPicUrl;
	public String mainPicUrl;
	public String audioUrl;

	/**
	 * Filled from the popularity element with Integer.parseInt, so "42" becomes 42 and non-numeric
	 * text throws NumberFormatException out of parse.
	 */
	public int popularity;

	public Bitmap bitmap;

	public Bitmap secondaryBitmap;

	public byte[] imageBytes;

	public boolean checked = false;

	/**
	 * Raw permission text; getPermission returns an empty string when it is null or blank.
	 */
	private String permission;

	/**
	 * Numeric form of the permission, set only by setPermission; it stays 0 until that method
	 * runs.
	 */
	private int permissionLevel = 0;

	/**
	 * Reads from the parser's current position, matching tag names case-insensitively, and returns
	 * at the closing anchor tag, or at end of document if none comes. Unknown tags are skipped,
	 * and a tag that appears twice keeps its last value.
	 */
	public static final Anchor parse(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		Anchor info = new Anchor();

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();
			if (tagName != null) {
				if (eventType == XmlPullParser.START_TAG) {
					if ("id".equalsIgnoreCase(tagName)) {
						info.id = XmlParserUtil.readElementText(parser, tagName);
					} else if ("name".equalsIgnoreCase(tagName)) {
						info.name = XmlParserUtil.readElementText(parser,
								tagName);
					} else if ("sex".equalsIgnoreCase(tagName)) {
						info.sex = XmlParserUtil.readElementText(parser,
								tagName);
					} else if ("age".equalsIgnoreCase(tagName)) {
						info.age = XmlParserUtil
								.readElementText(parser, tagName);
					} else if ("language".equalsIgnoreCase(tagName)) {
						info.language = XmlParserUtil.readElementText(parser,
								tagName);
					} else if ("specialty".equalsIgnoreCase(tagName)) {
						info.specialty = XmlParserUtil.readElementText(parser,
								tagName);
					} else if ("picurl".equalsIgnoreCase(tagName)) {
						info.picUrl = XmlParserUtil
								.readElementText(parser, tagName);
					} else if ("speakpicurl".equalsIgnoreCase(tagName)) {
						info.speakPicUrl = XmlParserUtil.readElementText(
								parser, tagName);
					} else if ("mainpicurl".equalsIgnoreCase(tagName)) {
						info.mainPicUrl = XmlParserUtil.readElementText(parser,
								tagName);
					} else if ("audiourl".equalsIgnoreCase(tagName)) {
						info.audioUrl = XmlParserUtil.readElementText(parser,
								tagName);
					} else if ("perm".equalsIgnoreCase(tagName)) {
						String perm = XmlParserUtil.readElementText(parser,
								tagName);
						// Assigned directly rather than through setPermission, so permissionLevel
						// is left unchanged here.
						info.permission = perm;
					} else if ("popularity".equalsIgnoreCase(tagName)) {
						String pop = XmlParserUtil.readElementText(parser,
								tagName);
						info.popularity = Integer.parseInt(pop);
					}
				} else if (eventType == XmlPullParser.END_TAG
						&& "anchor".equalsIgnoreCase(tagName)) {
					return info;
				}
			}
			eventType = parser.next();
		}

		return info;
	}

	public String getPermission() {
		// Both null and whitespace-only text such as "  " come back as ""; other values are
		// returned untrimmed.
		if (this.permission == null || this.permission.trim().equals("")) {
			return "";
		}
		return this.permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;

		// A null argument is stored as "0", giving level 0, and "3" gives level 3. Non-numeric
		// text, or text with spaces such as " 3 ", makes Integer.parseInt throw after permission
		// has already been replaced.
		if (this.permission == null) {
			this.permission = "0";
		}

		this.permissionLevel = Integer.parseInt(this.permission);
	}

	public String getPicUrl() {
		if (picUrl == null || picUrl.trim().equals("")) {
			return "";
		}
		return picUrl;
	}

	public String getSpeakPicUrl() {
		if (speakPicUrl == null || speakPicUrl.trim().equals("")) {
			return "";
		}
		return speakPicUrl;
	}

	public int getPopularity() {
		return popularity;
	}

	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public String getPath() {
		return picUrl;
	}

	@Override
	public int getId() {
		// Every anchor reports 0 here; the String id field plays no part.
		return 0;
	}

	@Override
	public int getKind() {
		return 1;
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
