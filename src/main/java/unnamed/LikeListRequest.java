/*
 * Request for a user's like list, using action name querylikelist and request type 142. Replies
 * are parsed with UserActivityParser, and the paging values come from the inherited NamedRequest
 * accessors.
 */
package unnamed;

public class LikeListRequest extends NamedRequest {
	private String userId;
	private String type;
	
	public LikeListRequest(String userId, String type) {
		this.userId = userId;
		this.type = type;
		requestType = 142;
		content = "querylikelist";
	}

	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest(content, new UserActivityParser());
	}

	@Override
	public String getBaseUrl() {
		ParamList beans = new ParamList();
		beans.addParamText("userid", userId);
		beans.addParamText("type", type);
		// getName supplies the page number, getValue the page size and getExtra the pgid paging
		// token.
		beans.addParamText("page", getName());		
		beans.addParamText("pagesize", getValue());
		beans.addParamText("pgid", getExtra());

		RequestBuilder builder = new RequestBuilder();
		return builder.buildParamRequest(beans);
	}
}
