/*
 * Describes the setcolorringbyidv3 call. Every value is fixed in the constructor, and
 * CommonResultParser reads the reply as a ShareUrlResponse.
 */
package unnamed;

public class SetColorRingV3Request extends PathRequest {

	private String userId;
	private String id;
	private String type;
	private String name;
	private String time;
	private boolean uncheck = false;

	public SetColorRingV3Request(String userId, String id, String type, String name, String time, boolean uncheck) {
		content = "setcolorringbyidv3";
		requestType = 140;
		this.userId = userId;
		this.id = id;
		this.type = type;
		this.name = name;
		this.time = time;
		this.uncheck = uncheck;
	}

	@Override
	public void setApiPath(String path) {
		// Overwrites the time given to the constructor, so the last value set is the one sent.
		time = path;
	}

	@Override
	public void setTag(String tag) {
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
		params.addParamText("name", name);
		params.addParamText("time", time);
		// true is sent as 1 and false as 0.
		params.addParamText("isuncheck", uncheck?"1":"0");

		return new RequestBuilder().buildParamRequest(params);
	}
}
