/*
 * Describes the anchor-list query: the constructor sets its content name and request type,
 * AnchorListResponseHandler is the executor, and the parameter string is built from start and an
 * empty count.
 */
package unnamed;

public class AnchorListRequest extends OffsetRequest {

	public AnchorListRequest() {
		content = "query_anchor_list_request";
		requestType = 71;
	}

	@Override
	public HttpRequest createExecutor() {
		return new AnchorListResponseHandler();
	}

	@Override
	public String getBaseUrl() {
		ParamList requestParam = new ParamList();
		requestParam.addParam("start", getStart());
		requestParam.addParamText("count", "");
		ParamList commonParam = new ParamList();
		RequestBuilder builder = new RequestBuilder();
		String mergedRequest = builder.buildMergedRequest(commonParam,
				requestParam);
		return mergedRequest;
	}
}
