/*
 * Main-page request, with type 138 and action querymainpage. It sends userid and type, and the
 * reply is parsed by MainPageParser.
 */
package unnamed;

public class QueryMainPageRequest extends BaseRequest {
	private String userId;
	private String type;
	
	public QueryMainPageRequest(String userId, String type) {
		this.userId = userId;
		this.type = type;
		
		requestType = 138;
		content = "querymainpage";
	}
	
	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest(content, new MainPageParser());
	}

	@Override
	public String getBaseUrl() {
		ParamList beans = new ParamList();
		
		beans.addParamText("userid", userId);
		beans.addParamText("type", type);
		
		RequestBuilder builder = new RequestBuilder();
		return builder.buildParamRequest(beans);
	}
}
