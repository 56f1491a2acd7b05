/*
 * Reads a reply that carries only a status into a SimpleStatusResponse, walking pull-parser events
 * from the current one until the result element closes or the document ends.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StatusResponseParser extends XmlResultParser
{
	@Override
	protected ApiResult parseResult(XmlPullParser xpp) throws IOException,
			XmlPullParserException
	{
		int type;
		String name;
		SimpleStatusResponse result = new SimpleStatusResponse ();
		
		type = xpp.getEventType();
		while (type != XmlPullParser.END_DOCUMENT)
		{
			name = xpp.getName();
			switch (type)
			{
				case XmlPullParser.START_TAG:
				{
					// Only status and returndesc are read, both matched case-sensitively; every
					// other tag, returncode included, is skipped.
					if ("status".equals(name))
					{
						String status = XmlParserUtil.readElementText(xpp, "status");
						result.setStatus(status);
					}
					else if ("returndesc".equals(name))
					{
						String returnCode = XmlParserUtil.readElementText(xpp, "returndesc");
						result.setReturnCode(returnCode);
					}
					break;
				}
				case XmlPullParser.END_TAG:
					String elemName = xpp.getName();
					// A closing result tag in any case returns early, with the fields read so far.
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
