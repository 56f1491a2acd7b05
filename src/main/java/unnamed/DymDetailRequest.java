package unnamed;

/**
 * The detail of one dynamic with its first page of comments (querydymdetail, 148). userid is
 * the customer code of the signed-in account, or null.
 */
public class DymDetailRequest extends BaseRequest {
	private String dymId;
	private String type;
	private String userId;

	public DymDetailRequest(String dymId, String type, String userId) {
		this.dymId = dymId;
		this.type = type;
		this.userId = userId;
		content = "querydymdetail";
		requestType = 148;
	}

	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest(content, new CommentListParser());
	}

	@Override
	public String getBaseUrl() {
		ParamList params = new ParamList();
		params.addParamText("userid", userId);
		params.addParamText("id", dymId);
		params.addParamText("type", type);
		return new RequestBuilder().buildParamRequest(params);
	}
}
