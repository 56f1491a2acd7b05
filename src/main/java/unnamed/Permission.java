/*
 * Stores four integer permission values and offers static helpers that pack two text flags into a
 * bit mask and test that mask. parse reads the values from the child elements of a permission
 * block, and writeXml writes them back under the same tag names, so a block round-trips; any value
 * never read stays -1.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class Permission implements Serializable {
	private int saveRingTone = -1;
	private int downloadRinging = -1;
	private int colorRing = -1;
	private int releaseScript = -1;

	/**
	 * Returns -1 when either input is "-1"; otherwise 0x2 marks savering "1", 0x4 marks setring
	 * "1", and 0x1 is added whenever either is set. So ("1","1") gives 7, ("1","0") gives 3 and
	 * ("0","0") gives 0; a null input counts as neither "-1" nor "1".
	 */
	public static final int parseFlags(String savering, String setring) {
		int ret = -1;
		if (!"-1".equals(savering) && !"-1".equals(setring)) {
			ret = 0;
			if ("1".equals(savering)) {
				ret = 0x2;
			}
			if ("1".equalsIgnoreCase(setring)) {
				ret |= 0x4;
			}
			if (ret != 0)
				ret |= 0x1;
		}
		return ret;
	}

	public static Permission parse(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		Permission permission = new Permission();
		int eventType = parser.getEventType();
		// Text events have no name and are skipped. Reading stops at the permission end tag or the
		// end of the document, and Integer.parseInt throws NumberFormatException for non-numeric
		// text.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			if (name != null) {
				if (eventType == XmlPullParser.START_TAG) {
					if ("saveringtone".equalsIgnoreCase(name)) {
						String text = XmlParserUtil.readElementText(parser,
								name);
						permission.setSaveRingTone(Integer.parseInt(text));
					} else if ("downloadringing".equalsIgnoreCase(name)) {
						String text = XmlParserUtil.readElementText(parser,
								name);
						permission.setDownloadRinging(Integer.parseInt(text));
					} else if ("releasescript".equalsIgnoreCase(name)) {
						String text = XmlParserUtil.readElementText(parser,
								name);
						permission.setReleaseScript(Integer.parseInt(text));
					} else if ("setcolorring".equalsIgnoreCase(name)) {
						String text = XmlParserUtil.readElementText(parser,
								name);
						permission.setColorRing(Integer.parseInt(text));
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if ("permission".equalsIgnoreCase(name)) {
						break;
					}
				}
			}
			eventType = parser.next();
		}

		return permission;
	}

	/**
	 * Negative flags deny; otherwise bit 0x2 decides, so 3 is true and 5 is false.
	 */
	public static final boolean canSaveRingTone(int flag) {
		if (flag < 0) {
			return false;
		}
		flag &= 0xf;
		if ((flag & 0x2) != 0)
			return true;
		return false;
	}

	/**
	 * Same rule on bit 0x4, so 5 and 7 are true and 3 is false.
	 */
	public static final boolean canDownloadRinging(int flag) {
		if (flag < 0) {
			return false;
		}
		flag &= 0xf;
		if ((flag & 0x4) != 0)
			return true;
		return false;
	}

	/**
	 * Needs both 0x2 and 0x4 in the low three bits, so 7 and 6 pass while 3 and 5 do not.
	 */
	public static final boolean canSetColorRing(int flag) {
		if (flag < 0) {
			return false;
		}
		flag &= 7;
		if (flag == 7 || flag == 6)
			return true;
		return false;
	}

	public int getDownloadRinging() {
		return this.downloadRinging;
	}

	public void writeXml(XmlSerializer serializer) throws IOException {
		ConfigXml.writeTextTag(serializer, String.valueOf(this.saveRingTone),
				"saveringtone");
		ConfigXml.writeTextTag(serializer, String.valueOf(this.downloadRinging),
				"downloadringing");
		ConfigXml.writeTextTag(serializer, String.valueOf(this.releaseScript),
				"releasescript");
		ConfigXml.writeTextTag(serializer, String.valueOf(this.colorRing),
				"setcolorring");
	}

	public int getColorRing() {
		return this.colorRing;
	}

	public int getReleaseScript() {
		return this.releaseScript;
	}

	public void setSaveRingTone(int saveRingTone) {
		this.saveRingTone = saveRingTone;
	}

	public void setDownloadRinging(int downloadRinging) {
		this.downloadRinging = downloadRinging;
	}

	public void setColorRing(int colorRing) {
		this.colorRing = colorRing;
	}

	public void setReleaseScript(int releaseScript) {
		this.releaseScript = releaseScript;
	}
}
