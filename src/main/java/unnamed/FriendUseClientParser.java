/*
 * Turns the friend-client reply into a FriendUseClientResponse by walking pull-parser events.
 * Status and return fields go onto the response, and the nested friends element is delegated to
 * FriendList.parse. Walking stops at the closing result tag. status and returndesc are matched
 * case-sensitively; the other tags are matched ignoring case.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FriendUseClientParser extends XmlResultParser {
	@Override
	protected ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
		FriendUseClientResponse response = new FriendUseClientResponse();	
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
					// The nested element is handed to FriendList.parse together with its tag name.
					// If a second friends element appears, it replaces the first.
					FriendList friends = FriendList.parse( parser, name );					
					response.friends = friends;
				}
			} else if ( event == XmlPullParser.END_TAG ) {
				// Returns as soon as result closes. Without that tag, the loop runs to
				// END_DOCUMENT and returns the same object.
				if ( "result".equalsIgnoreCase( name ) ) {
					return response;
				}
			}
		}
		return response;
	}
}
