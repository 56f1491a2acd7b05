package unnamed;

/**
 * Signs a customer's admin in with the phone number and the code sent to it
 * (querycustomerinfo, 159); the reply carries the customer info.
 */
public class CustomerInfoRequest extends BaseRequest {
	private String caller;
	private String rcode;

	public CustomerInfoRequest() {
		content = "querycustomerinfo";
		requestType = 159;
	}

	/**
	 * The inherited tag setter carries the phone number.
	 */
	@Override
	public void setTag(String caller) {
		this.caller = caller;
	}

	public void setRcode(String rcode) {
		this.rcode = rcode;
	}

	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest(content, new CustomerInfoParser());
	}

	@Override
	public String getBaseUrl() {
		ParamList pl = new ParamList();
		pl.addParamText("caller", caller);
		pl.addParamText("rcode", rcode);
		return new RequestBuilder().buildParamRequest(pl);
	}
}
