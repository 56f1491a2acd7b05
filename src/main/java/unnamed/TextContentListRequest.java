/*
 * Requests the text contents of one category. getBaseUrl puts categoryid in the first parameter
 * list, and the inherited start offset with an empty count in the second. The reply is fetched and
 * parsed by TextContentListTask.
 */
package unnamed;

public class TextContentListRequest extends OffsetRequest {
	private String categoryId;

	public TextContentListRequest() {
		super();
		content = "query_text_content_list_request";
		requestType = 74;
	}

	/**
	 * Needs to be set before getBaseUrl runs; otherwise categoryid is added with a null value.
	 */
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	@Override
	public HttpRequest createExecutor() {
		return new TextContentListTask();
	}

	@Override
	public String getBaseUrl() {
		ParamList pageParams = new ParamList();
		pageParams.addParam("start", getStart());
		pageParams.addParamText("count", "");
		ParamList categoryParams = new ParamList();
		categoryParams.addParamText("categoryid", categoryId);
		RequestBuilder builder = new RequestBuilder();
		return builder.buildMergedRequest(categoryParams,
				pageParams);
	}
}
