/*
 * Describes the setOrcancelenjoywork call, which selects or deselects an entry for a user. All
 * values come from the constructor, and CommonResultParser reads the reply.
 */
package unnamed;

/**
 * 选中铃音或弃选
 */
public class SetEnjoyWorkRequest extends BaseRequest {

// ------------------------------ FIELDS ------------------------------

	private String id;
	private String type;
	private String setType;
	private String userId;

// --------------------------- CONSTRUCTORS ---------------------------

	public SetEnjoyWorkRequest(String userId, String id, String type, boolean checked) {
		this.content = "setOrcancelenjoywork";
		this.requestType = 144;
		this.userId = userId;
		this.id = id;
		this.type = type;

		// The checked flag becomes settype: 1 to select, 0 to deselect.
		this.setType = (checked)? "1" : "0";
	}

// -------------------------- OTHER METHODS --------------------------

	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest(content, new CommonResultParser());
	}

	@Override
	public String getBaseUrl() {

		// Parameters are added in this order without any null checks.
		ParamList params = new ParamList();

		params.addParamText("userid", userId);
		params.addParamText("id", id);
		params.addParamText("type", type);
		params.addParamText("settype", setType);

		return new RequestBuilder().buildParamRequest(params);
	}
}
