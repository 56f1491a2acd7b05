package unnamed;

/**
 * Offset-paged request for text categories, handled by TextCategoryListTask.
 */
public class TextCategoryListRequest extends OffsetRequest {

	public TextCategoryListRequest() {
		super();
		content = "query_text_category_list_request";
		requestType = 73;
	}

	@Override
	public HttpRequest createExecutor() {
		return new TextCategoryListTask();
	}

	@Override
	public String getBaseUrl() {
		ParamList localParamList = new ParamList();
		// count is sent empty, and start comes from getStart.
		localParamList.addParam("start", getStart());
		localParamList.addParamText("count", "");
		RequestBuilder localRequestBuilder = new RequestBuilder();
		ParamList localParamList1 = new ParamList();
		return localRequestBuilder.buildMergedRequest(localParamList1,
				localParamList);
	}
}
