package unnamed;

/**
 * How far the customer's colour ring has been set on its staff, and which ring it is
 * (querycustomerringinfo, 173).
 */
public class CustomerRingInfoRequest extends BaseRequest {
	private String customerId;

	public CustomerRingInfoRequest(String customerId) {
		this.customerId = customerId;
		content = "querycustomerringinfo";
		requestType = 173;
	}

	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest(content, new RingSettingParser());
	}

	@Override
	public String getBaseUrl() {
		ParamList pl = new ParamList();
		pl.addParamText("id", customerId);
		return new RequestBuilder().buildParamRequest(pl);
	}
}
