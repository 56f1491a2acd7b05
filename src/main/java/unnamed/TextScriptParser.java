/*
 * Reads the reply to a text-to-ring request into an AudioUrlResponse2, taking status, the return
 * fields and the audio URL from the pull-parser events.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TextScriptParser extends XmlResultParser
{
	@Override
	public ApiResult parseResult(XmlPullParser parser) throws IOException,
			XmlPullParserException
	{
		
		int type;
		String name;
		AudioUrlResponse2 result = new AudioUrlResponse2();
		
		type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT)
		{
			name = parser.getName();
			switch (type)
			{
				case XmlPullParser.START_TAG:
					{
						
						// Tag names here are matched case-sensitively, so an element spelled
						// AudioUrl is skipped.
						if ("status".equals(name))
						{
							result.setStatus(XmlParserUtil
									.readElementText(parser, "status"));
						}
						else if ("returncode".equals(name))
						{
							result.setReturnDesc(XmlParserUtil.readElementText(
									parser, "returncode"));
						}
						else if ("returndesc".equals(name))
						{
							result.setReturnCode(XmlParserUtil.readElementText(
									parser, "returndesc"));
						}
						else if ("audiourl".equals(name))
						{
							result.setAudioUrl(XmlParserUtil.readElementText(
									parser, "audiourl"));
						}
						break;
					}
				case XmlPullParser.END_TAG:
					String elemName = parser.getName();
					// The closing result element, matched in any case, ends parsing; if it never
					// appears, the loop runs until END_DOCUMENT and returns what was filled so
					// far.
					if ("result".equalsIgnoreCase(elemName))
					{
						return result;
					}
					break;
			}
			type = parser.next();
		}
		return result;
	}
	
}
