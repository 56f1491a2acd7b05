/*
 * Reads a version-check reply into an UpdateCheckResponse. It walks pull-parser events from the
 * current one, copies the text of each known element into the matching setter, and returns once
 * the result element closes.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateCheckResponseParser extends XmlResultParser
{
	@Override
	protected ApiResult parseResult(XmlPullParser xpp) throws IOException, XmlPullParserException
	{
		int type;
		String name;
		UpdateCheckResponse result = new UpdateCheckResponse ();
		
		type = xpp.getEventType();
		while (type != XmlPullParser.END_DOCUMENT)
		{
			name = xpp.getName();
			switch (type)
			{
				case XmlPullParser.START_TAG:
				{
					// Every name here is matched case-sensitively; a tag seen twice overwrites the
					// earlier value, and returncode and returndesc are not read.
					if ("status".equals(name))
					{
						String status = XmlParserUtil.readElementText(xpp, "status");
						result.setStatus(status);
					}
					else if ("descinfo".equals(name))
					{
						String descinfo = XmlParserUtil.readElementText(xpp, "descinfo");
						result.setDescInfo(descinfo);
					}
					else if ("needupdate".equals(name))
					{
						String needupdate = XmlParserUtil.readElementText(xpp, "needupdate");
						result.setNeedUpdate(needupdate);
					}
					else if ("updateinfo".equals(name))
					{
						String updateinfo = XmlParserUtil.readElementText(xpp, "updateinfo");
						result.setUpdateInfo(updateinfo);
					}
					else if ("updateversion".equals(name))
					{
						String updateversion = XmlParserUtil.readElementText(xpp, "updateversion");
						result.setUpdateVersion(updateversion);
					}
					else if ("downurl".equals(name))
					{
						String downurl = XmlParserUtil.readElementText(xpp, "downurl");
						result.setDownUrl(downurl);
					}
					break;
				}
				case XmlPullParser.END_TAG:
					String elemName = xpp.getName();
					// The closing result tag matches in any case and returns early; without it the
					// loop stops at END_DOCUMENT with the fields read so far.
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
