package unnamed;

/**
 * A page of the comments on a dynamic (querycommentlist, 143). A load-more sets its own request
 * type so its reply can be told apart.
 */
public class CommentListRequest extends BaseRequest {
	private String dymId;
	private String dymType;
	private String pageIndex;
	private String token;
	private int pageSize = 20;

	public CommentListRequest(String dymId, String dymType) {
		this.dymId = dymId;
		this.dymType = dymType;
		content = "querycommentlist";
		requestType = 143;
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
		return new EndpointRequest(content, new CommentListParser());
	}

	/**
	 * Sends id, type, page, pagesize and pgid; page and pgid are null for the first page.
	 */
	@Override
	public String getBaseUrl() {
		ParamList params = new ParamList();
		params.addParamText("id", dymId);
		params.addParamText("type", dymType);
		params.addParamText("page", pageIndex);
		params.addParam("pagesize", pageSize);
		params.addParamText("pgid", token);
		return new RequestBuilder().buildParamRequest(params);
	}
}
