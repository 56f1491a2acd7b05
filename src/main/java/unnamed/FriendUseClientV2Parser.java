/*
 * Parses the second friend-client reply the same way as the first version, with one difference:
 * every friends element is appended to the response's list instead of replacing it. Walking starts
 * at the parser's current event and returns at the closing result tag, or at END_DOCUMENT if that
 * tag never appears. status and returndesc are matched case-sensitively; the other tags ignoring
 * case.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FriendUseClientV2Parser extends XmlResultParser {
	@Override
	protected ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
		FriendUseClientV2Response response = new FriendUseClientV2Response();	
		for ( int event = parser.getEventType(); ( event != XmlPullParser.END_DOCUMENT ); event = parser.next() ) {
			String name = parser.getName();
			if ( name == null ) {
				continue;
			}
			
			if ( event == XmlPullParser.START_TAG ) {
				if ( "status".equals( name ) ) {
					String value = XmlParserUtil.readElementText( parser, name );
					response.setStatus( value );
				} else if ( "returndesc".equals( name ) ) {
					String value = XmlParserUtil.readElementText( parser, name );
					response.setReturnCode( value );
				} else if ( "returncode".equalsIgnoreCase( name ) ) {
					String value = XmlParserUtil.readElementText( parser, name );
					response.setReturnDesc( value );
				} else if ( "friends".equalsIgnoreCase( name ) ) {
					FriendList friends = FriendList.parse( parser, name );
					// The list starts empty in the response, so several friends elements end up
					// stored in document order.
					response.friends.add(friends);
				}
			} else if ( event == XmlPullParser.END_TAG ) {
				if ( "result".equalsIgnoreCase( name ) ) {
					return response;
				}
			}
		}
		return response;
	}
}
