/*
 * Describes the setlocalringbyid call for a user. The constructor takes the id, type, set type and
 * audio URL, and getBaseUrl sends them unchanged; CommonResultParser reads the reply.
 */
package unnamed;

public class SetLocalRingRequest extends BaseRequest {

	private String id;
	private String type;
	private String setType;
	private String audioUrl;
	private String userId;

	public SetLocalRingRequest(String userId, String id, String type, String setType, String url) {
		this.content = "setlocalringbyid";
		this.requestType = 146;
		this.userId = userId;
		this.id = id;
		this.type = type;
		// setType is passed through as given, unlike SetEnjoyWorkRequest, which derives settype
		// from a boolean.
		this.setType = setType;
		this.audioUrl = url;
	}

	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest(content, new CommonResultParser());
	}

	@Override
	public String getBaseUrl() {

		ParamList params = new ParamList();

		params.addParamText("userid", userId);
		params.addParamText("id", id);
		params.addParamText("type", type);
		params.addParamText("settype", setType);
		params.addParamText("audiourl", audioUrl);

		return new RequestBuilder().buildParamRequest(params);
	}
}
