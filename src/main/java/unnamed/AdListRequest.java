/*
 * Sets up the ad list request with its content name and type 46, hands execution to an AdListTask,
 * and sends the page index and page size as the start and count parameters.
 */
package unnamed;

/**
 * Request of get ad list
 * 
 *
 */
public class AdListRequest extends PagedRequest {
	
	public AdListRequest(){
		content = "query_adlist";
		requestType = 46;
	}
	
	@Override
	public HttpRequest createExecutor() {
		return new AdListTask();
	}

	@Override
	public String getBaseUrl() {
		ParamList params = new ParamList();
		params.addParam("start", getPageIndex());
		params.addParam("count", getPageSize());
		
		RequestBuilder b = new RequestBuilder();
		return b.buildParamRequest(params);
	}
}
