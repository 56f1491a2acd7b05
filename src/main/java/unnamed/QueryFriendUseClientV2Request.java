/*
 * Second friend-client query, with type 155. A raw List of friends is encoded through
 * buildFriendsRequest, and replies are parsed by FriendUseClientV2Parser.
 */
package unnamed;

import java.util.List;

public class QueryFriendUseClientV2Request extends BaseRequest {
	private List friends;
	
	public QueryFriendUseClientV2Request( List friends ) {
		requestType = 155;
		content = "queryfrienduseclientv2";
		this.friends = friends;
	}

	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest( this.content, new FriendUseClientV2Parser() );
	}

	@Override
	public String getBaseUrl() {
		RequestBuilder builder = new RequestBuilder();
		return builder.buildFriendsRequest( friends );
	}
}
