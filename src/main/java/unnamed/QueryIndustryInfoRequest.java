/*
 * Industry list request, with action queryindustryinfo and type 169. It sends no parameters of its
 * own; the reply is parsed by QueryIndustryInfoParser.
 */
package unnamed;

public class QueryIndustryInfoRequest extends BaseRequest {
	public QueryIndustryInfoRequest() {
		content = "queryindustryinfo";
		requestType = 169;
	}
	
	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest(content, new QueryIndustryInfoParser());
	}

	@Override
	public String getBaseUrl() {
		RequestBuilder builder = new RequestBuilder();
		return builder.buildParamRequest(new ParamList());
	}
}
