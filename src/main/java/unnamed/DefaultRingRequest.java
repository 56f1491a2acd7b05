package unnamed;

/**
 * The colour ring currently set for the signed-in caller (querydefaultring, 70). It sends no
 * parameters: the server takes the caller from the base block.
 */
public class DefaultRingRequest extends BaseRequest {

	public DefaultRingRequest() {
		content = "querydefaultring";
		requestType = 70;
	}

	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest(content, new RingDetailParser());
	}

	@Override
	public String getBaseUrl() {
		return new RequestBuilder().buildParamRequest(new ParamList());
	}
}
