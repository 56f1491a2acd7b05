/*
 * Reads a user-info reply into a UserInfoResponse. Status and return fields are taken as text,
 * while the userinfo and accountinfo blocks are handed with the parser to their own parse methods.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserInfoResponseParser extends XmlResultParser
{
	@Override
	public ApiResult parseResult(XmlPullParser xpp) throws IOException, XmlPullParserException
	{
		int type;
		String name;
		UserInfoResponse result = new UserInfoResponse ();
		
		type = xpp.getEventType();
		while (type != XmlPullParser.END_DOCUMENT)
		{
			name = xpp.getName();
			switch (type)
			{
				case XmlPullParser.START_TAG:
				{
					// Status, returncode and returndesc are matched case-sensitively; userinfo and
					// accountinfo are matched in any case.
					if ("status".equals(name))
					{
						result.setStatus(XmlParserUtil.readElementText(xpp, "status"));
					}
					else if ("returncode".equals(name))
					{
						String code = XmlParserUtil.readElementText(xpp, "returncode");
						result.setReturnDesc(code);
					}
					else if ("returndesc".equals(name))
					{
						String desc = XmlParserUtil.readElementText(xpp, "returndesc");
						result.setReturnCode(desc);
					}
					else if ("userinfo".equalsIgnoreCase(name))
					{
						// The pull parser is passed on at the userinfo start tag, and the loop
						// resumes from wherever that call leaves it.
						result.setUserInfo(RingStatusUserInfo.parse(xpp));
					}
					else if ("accountinfo".equalsIgnoreCase(name))
					{
						result.setAccountInfo(UserProfile.parseProfile(xpp, name));
					}
					break;
				}
				case XmlPullParser.END_TAG:
					String elemName = xpp.getName();
					// A closing result tag in any case returns early; otherwise the loop ends at
					// END_DOCUMENT.
					if ("result".equalsIgnoreCase(elemName))
					{
						return result;
					}
					break;
			}
			type = xpp.next();
		}
		return result;
	}
}
