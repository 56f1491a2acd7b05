/*
 * Asks which of the given friends use the client, with type 148 and action queryfrienduseclient.
 * RequestBuilder.buildFriendRequest encodes the FriendList, and FriendUseClientParser reads the
 * reply.
 */
package unnamed;

public class QueryFriendUseClientRequest extends BaseRequest {
	private FriendList friends;
	
	public QueryFriendUseClientRequest( FriendList friends ) {
		requestType = 148;
		content = "queryfrienduseclient";
		this.friends = friends;
	}

	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest( this.content, new FriendUseClientParser() );
	}

	@Override
	public String getBaseUrl() {
		RequestBuilder builder = new RequestBuilder();
		return builder.buildFriendRequest( friends );
	}
}
