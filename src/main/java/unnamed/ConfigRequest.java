/*
 * Describes the config request: the constructor fixes its content and request type, createExecutor
 * supplies the task that parses the reply, and getBaseUrl builds the query from the channel and
 * customer id.
 */
package unnamed;

public class ConfigRequest extends BaseRequest {
	private String downFrom;
	private String customerId;

	public ConfigRequest() {
		this.content = "config";
		this.requestType = 31;
	}

	public void setDownFrom(String downFrom) {
		this.downFrom = downFrom;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	@Override
	public HttpRequest createExecutor() {
		return new ConfigRequestTask();
	}

	@Override
	public String getBaseUrl() {
		ParamList paramList = new ParamList();
		paramList.addParamText("downfrom", this.downFrom);
		paramList.addParamText("id", this.customerId);
		RequestBuilder requestBuilder = new RequestBuilder();
		return requestBuilder.buildParamRequest(paramList);
	}
}
