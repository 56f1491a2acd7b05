package unnamed;

/**
 * The colour rings a user has set or published, with their review status (querycolorringlist,
 * 149), read like the other user activity lists. A load-more sets its own request type so its
 * reply can be told apart.
 */
public class ColorRingListRequest extends BaseRequest {
	private String userId;
	private String type;
	private String pageIndex;
	private String token;
	private int pageSize = 20;

	public ColorRingListRequest(String userId, String type) {
		this.userId = userId;
		this.type = type;
		content = "querycolorringlist";
		requestType = 149;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getRequestId() {
		return requestType;
	}

	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest(content, new UserActivityParser());
	}

	@Override
	public String getBaseUrl() {
		ParamList params = new ParamList();
		params.addParamText("userid", userId);
		params.addParamText("type", type);
		params.addParamText("page", pageIndex);
		params.addParam("pagesize", pageSize);
		params.addParamText("pgid", token);
		return new RequestBuilder().buildParamRequest(params);
	}
}
