/*
 * Describes the category query: the constructor sets the content name and request type,
 * CategoryResponseHandler is the executor, and parameters come from start, an empty count and the
 * category id.
 */
package unnamed;

public class CategoryRequest extends OffsetRequest { 
	private String categoryId = "";
	public CategoryRequest() {
		content = "query_category_request";
		requestType = 81;
	}

	/**
	 * A null argument is ignored, keeping the previous id, which starts as "".
	 */
	public void setCategoryId(String categoryId) { 
		if(categoryId != null){
			this.categoryId = categoryId;
		}
	}
	
	@Override
	public HttpRequest createExecutor() {
		return new CategoryResponseHandler();
	}

	@Override
	public String getBaseUrl() {
		ParamList commonParam = new ParamList();

		ParamList requestParam = new ParamList();

		requestParam.addParam("start", getStart());
		requestParam.addParamText("count", "");

		RequestBuilder builder = new RequestBuilder();
		commonParam.addParamText("categoryid", categoryId);
		String mergedRequest = builder.buildMergedRequest(commonParam,
				requestParam);
		return mergedRequest;
	}

}
