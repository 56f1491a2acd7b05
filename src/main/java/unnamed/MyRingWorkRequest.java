/*
 * Request for the user's own ring works, using action querymyringwork and type 141. Replies are
 * parsed by UserActivityParser, and paging values come from the inherited accessors.
 */
package unnamed;

public class MyRingWorkRequest extends NamedRequest {
	private String userId;
	private String type;
	
	public MyRingWorkRequest(String userId, String type) {
		this.userId = userId;
		this.type = type;
		requestType = 141;
		content = "querymyringwork";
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
		// The page number comes from getName, the page size from getValue and the pgid token from
		// getExtra.
		beans.addParamText("page", getName());		
		beans.addParamText("pagesize", getValue());
		beans.addParamText("pgid", getExtra());

		RequestBuilder builder = new RequestBuilder();
		return builder.buildParamRequest(beans);
	}
}
