/*
 * Parses a voice-model reply and keeps the whole body as text so the result can carry it raw.
 * parse stores the body in a field before delegating to the base class. parseResult copies that
 * field into a new VoiceRoleResult and adds one role for each voicerole element, read by
 * VoiceRole.parse.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VoiceRoleResultParser extends XmlResultParser {
	/**
	 * Shared between parse and parseResult. If one parser instance is reused, each parse call
	 * replaces the body stored before it, and parseResult sees null unless parse ran first.
	 */
	private String rawResponse = null;

	@Override
	public ApiResult parse(ByteArrayOutputStream output) throws IOException,
			XmlPullParserException {
		// ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
		rawResponse = output.toString();

		return super.parse(output);
	}

	@Override
	public ApiResult parseResult(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		VoiceRoleResult result = new VoiceRoleResult();

		// Set before the walk, so the raw text is kept even when the loop stops early.
		result.setRawResponse(rawResponse);

		for (int state = parser.getEventType(); state != XmlPullParser.END_DOCUMENT; state = parser
				.next()) {
			String tag = parser.getName();

			if (state == XmlPullParser.START_TAG) {
				if ("status".equalsIgnoreCase(tag)) {
					result.setStatus(XmlParserUtil.readElementText(parser, tag));
				} else if ("returncode"
						.equalsIgnoreCase(tag)) {
					result.setReturnDesc(XmlParserUtil.readElementText(parser,
							tag));
				} else if ("returndesc"
						.equalsIgnoreCase(tag)) {
					result.setReturnCode(XmlParserUtil.readElementText(parser,
							tag));
				} else if ("voicerole".equalsIgnoreCase(tag)) {
					// Each voicerole element becomes one role; VoiceRole.parse stops on that
					// element's closing tag.
					result.addVoiceRole(VoiceRole.parse(parser, tag));
				}
			}

			if (state == XmlPullParser.END_TAG
					&& "result".equalsIgnoreCase(tag))
				break;
		}

		return result;
	}
}
