/*
 * Describes the setringringbyidv2 call, which collects id, name, anchor, caller, preset flag and
 * audio URL through setters before getBaseUrl flattens them into parameters. AudioUrlParser reads
 * the reply, so the result is an AudioUrlResponse carrying the returned audio address. Unlike
 * SetColorRingV2Request, it sends no time parameter and does not override setApiPath.
 */
package unnamed;

public class SetRingRingByIdV2Request extends BaseRequest {

// ------------------------------ FIELDS ------------------------------
	private String id;
	private String name;
	private String anchorId;
	private String caller;
	private String audioUrl;
	private String presetFlag;
	private boolean uncheck = false;

// --------------------------- CONSTRUCTORS ---------------------------

	public SetRingRingByIdV2Request() {
		content = "setringringbyidv2";
		requestType = 130;
	}

// --------------------- GETTER / SETTER METHODS ---------------------

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void setTag(String tag) {
		// The tag is reused as the caller parameter.
		caller = tag;
	}

	public void setUncheck(boolean uncheck) {
		this.uncheck = uncheck;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param flag 是否预置铃声
	 */
	public void setPresetFlag(String flag) {
		presetFlag = flag;
	}

	/**
	 * @param anchorId 主播 id
	 */
	public void setAnchorId(String anchorId) {
		this.anchorId = anchorId;
	}

// -------------------------- OTHER METHODS --------------------------

	/**
	 * 创建 request 执行对象
	 */
	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest(content, new AudioUrlParser());
	}

	public void setAudioUrl(String url) {
		audioUrl = url;
	}

	/**
	 * 构造请求参数
	 */
	@Override
	public String getBaseUrl() {
		// Values are read only here, so every setter must run before this method; the order of
		// those calls does not matter.
		ParamList params = new ParamList();

		params.addParamText("id", id);
		// Sent as 1 or 0; it is 0 when setUncheck was never called.
		params.addParamText("isuncheck", uncheck?"1":"0");
		params.addParamText("name", name);
		params.addParamText("caller", caller);
		params.addParamText("ispreset",presetFlag);
		params.addParamText("anchorid", anchorId);
		params.addParamText("audiourl", audioUrl);

		return new RequestBuilder().buildParamRequest(params);
	}
}
