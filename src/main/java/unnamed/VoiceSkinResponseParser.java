/*
 * Reads a sound-skin list reply into a VoiceSkinResponse. It walks pull-parser events from the
 * current one. Paging elements go straight onto the response, and each soundskinitem start tag
 * opens a new SoundSkinItem whose later child elements fill its fields. Parsing ends when the
 * result element closes or the document ends.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VoiceSkinResponseParser extends XmlResultParser
{
	
	@Override
	public ApiResult parseResult(XmlPullParser xpp) throws IOException, XmlPullParserException
	{
		int type;
		String name;
		VoiceSkinResponse result = new VoiceSkinResponse();
		// Tracks the item that field elements write into; it stays null until the first
		// soundskinitem tag.
		SoundSkinItem currentItem = null;
		type = xpp.getEventType();
		while (type != XmlPullParser.END_DOCUMENT)
		{
			name = xpp.getName();
			switch (type)
			{
				case XmlPullParser.START_TAG:
				{
					// Status, returncode and returndesc are matched case-sensitively; every later
					// name is matched in any case.
					if ("status".equals(name))
					{
						result.setStatus(XmlParserUtil.readElementText(xpp, name));
					}
					else if ("returncode".equals(name))
					{
						result.setReturnDesc(XmlParserUtil.readElementText(xpp, name));
					}
					else if ("returndesc".equals(name))
					{
						result.setReturnCode(XmlParserUtil.readElementText(xpp, name));
					}
					else if ("pgid".equalsIgnoreCase(name))
					{
						result.setPgId(XmlParserUtil.readElementText(xpp, name));
					}
					else if ("pgcount".equalsIgnoreCase(name))
					{
						String text = XmlParserUtil.readElementText(xpp, name);
						// Integer.parseInt throws NumberFormatException for empty or non-numeric
						// text such as 12a; that exception is not one of the declared ones, so it
						// propagates out of parsing.
						int pgCount = Integer.parseInt(text);
						result.setPgCount(pgCount);
					}
					else if ("pgsize".equalsIgnoreCase(name))
					{
						String text = XmlParserUtil.readElementText(xpp, name);
						int pgSize = Integer.parseInt(text);
						result.setPgSize(pgSize);
					}
					else if ("page".equalsIgnoreCase(name))
					{
						String text = XmlParserUtil.readElementText(xpp, name);
						int page = Integer.parseInt(text);
						result.setPage(page);
					}
					else if ("total".equalsIgnoreCase(name))
					{
						String text = XmlParserUtil.readElementText(xpp, name);
						int total = Integer.parseInt(text);
						result.setTotal(total);
					}
					else if ("soundskinitem".equalsIgnoreCase(name))
					{
						// The item is added to the response before its fields are read, and later
						// assignments fill the same object through the shared reference.
						currentItem = new SoundSkinItem();
						result.addSkinItem(currentItem);
					}
					else if ("id".equalsIgnoreCase(name))
					{
						// A field element before any soundskinitem tag finds currentItem null and
						// throws NullPointerException; fields after a second soundskinitem go to
						// the second item.
						currentItem.id = XmlParserUtil.readElementText(xpp, name);
					}
					else if ("skinname".equalsIgnoreCase(name))
					{
						currentItem.skinName = XmlParserUtil.readElementText(xpp, name);
					}
					else if ("picurl".equalsIgnoreCase(name))
					{
						currentItem.picUrl = XmlParserUtil.readElementText(xpp, name);
					}
					else if ("ringname".equalsIgnoreCase(name))
					{
						currentItem.ringName = XmlParserUtil.readElementText(xpp, name);
					}
					else if ("ringurl".equalsIgnoreCase(name))
					{
						currentItem.ringUrl = XmlParserUtil.readElementText(xpp, name);
					}
					else if ("alarmname".equalsIgnoreCase(name))
					{
						currentItem.alarmName = XmlParserUtil.readElementText(xpp, name);
					}
					else if ("alarmurl".equalsIgnoreCase(name))
					{
						currentItem.alarmUrl = XmlParserUtil.readElementText(xpp, name);
					}
					else if ("smsname".equalsIgnoreCase(name))
					{
						currentItem.smsName = XmlParserUtil.readElementText(xpp, name);
					}
					else if ("smsurl".equalsIgnoreCase(name))
					{
						currentItem.smsUrl = XmlParserUtil.readElementText(xpp, name);
					}
					else if ("logourl".equalsIgnoreCase(name))
					{
						currentItem.logoUrl = XmlParserUtil.readElementText(xpp, name);
					}
					else if ("skindesc".equalsIgnoreCase(name))
					{
						currentItem.skinDesc = XmlParserUtil.readElementText(xpp, name);
					}
					break;
				}
				case XmlPullParser.END_TAG:
					String elemName = xpp.getName();
					// Only the closing result tag matters; closing soundskinitem tags need no
					// handling because the next soundskinitem start tag replaces currentItem.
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
