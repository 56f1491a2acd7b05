/*
 * One voice sample read from XML: an action code, an audio URL and a vcParam string. Its checks
 * compare the action against the codes held in VoiceRoleResult, and parse reads until the closing
 * tag the caller names.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VoiceSample implements Serializable {
	public String action;
	public String audioUrl;
	public String vcParam;

	public static VoiceSample parse(XmlPullParser parser, String endTag)
			throws IOException, XmlPullParserException {
		VoiceSample voiceSample = new VoiceSample();

		for (int state = parser.getEventType(); state != XmlPullParser.END_DOCUMENT; state = parser
				.next()) {
			String tag = parser.getName();

			if (state == XmlPullParser.START_TAG) {
				if ("action".equalsIgnoreCase(tag)) {
					voiceSample.action = XmlParserUtil.readElementText(parser,
							tag);
				} else if ("audiourl".equalsIgnoreCase(tag)) {
					voiceSample.audioUrl = XmlParserUtil.readElementText(
							parser, tag);
				} else if ("vcparam".equalsIgnoreCase(tag)) {
					voiceSample.vcParam = XmlParserUtil.readElementText(parser,
							tag);
				}
			}

			if (state == XmlPullParser.END_TAG
					&& endTag.equalsIgnoreCase(tag))
				break;
		}

		return voiceSample;
	}

	/**
	 * vcParam is in range only when it parses to an integer from 1 to 8 inclusive: 3 passes, while
	 * 0 and 9 fail.
	 */
	private boolean isVcParamInRange() {
		int vcParamValue = -1;

		// A null or non-numeric vcParam throws here and leaves the value at -1, which the range
		// test below rejects.
		try {
			vcParamValue = Integer.parseInt(this.vcParam);
		} catch (Exception e) {
		}

		if ((vcParamValue < 1) || (vcParamValue > 8)) {
			return false;
		}

		return true;
	}

	/**
	 * Action 1 alone is not enough; vcParam must also be in range, so action 1 with vcParam 12
	 * returns false.
	 */
	public boolean isValidActionOne() {
		return VoiceRoleResult.ACTION_TYPE_1.equals(this.action) && isVcParamInRange();
	}

	/**
	 * The remaining action checks compare only the action string and ignore vcParam.
	 */
	public boolean isActionTwo() {
		return VoiceRoleResult.ACTION_TYPE_2.equals(this.action);
	}

	public boolean isActionThree() {
		return VoiceRoleResult.ACTION_TYPE_3.equals(this.action);
	}

	public boolean isActionFour() {
		return VoiceRoleResult.ACTION_TYPE_4.equals(this.action);
	}
}
