/*
 * A request for voice models, sent with no parameters of its own; VoiceRoleResultParser turns the
 * reply into voice roles.
 */
package unnamed;

public class VoiceModelRequest extends BaseRequest {
	public VoiceModelRequest() {
		content = "queryvoicemodel";
		requestType = 157;
	}

	@Override
	public HttpRequest createExecutor() {
		EndpointRequest conn = new EndpointRequest(content,
				new VoiceRoleResultParser());
		
		return conn;
	}

	@Override
	public String getBaseUrl() {
		// An empty list is passed, because this request declares no query values.
		ParamList params = new ParamList();
		
		return new RequestBuilder().buildParamRequest(params);
	}
}
