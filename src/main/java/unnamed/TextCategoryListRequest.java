/*
 * Requests a list of text categories: getBaseUrl sends the inherited start offset with an empty
 * count, and createExecutor returns a TextCategoryListTask to fetch and parse the reply.
 */
package unnamed;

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
		ParamList pageParams = new ParamList();
		pageParams.addParam("start", getStart());
		pageParams.addParamText("count", "");
		RequestBuilder builder = new RequestBuilder();
		ParamList emptyParams = new ParamList();
		return builder.buildMergedRequest(emptyParams,
				pageParams);
	}
}
