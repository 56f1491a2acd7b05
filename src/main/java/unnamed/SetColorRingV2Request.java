/*
 * Describes the setcolorringbyidv2 call, which is built up through setters and sent as a flat
 * parameter list; XmlResultParser reads the response. Two inherited hooks take other roles:
 * setApiPath stores its argument as the time parameter and setTag stores the caller.
 */
package unnamed;

public class SetColorRingV2Request extends PathRequest {

	private String anchorId;
	private String id;
	private String name;
	private String caller;
	private String time;
	private String audioUrl;
	private String presetFlag;
	private boolean uncheck = false;

	public SetColorRingV2Request() {
		content = "setcolorringbyidv2";
		requestType = 129;
	}

	@Override
	public void setApiPath(String path) {
		// The path argument becomes the time parameter, and nothing else records it.
		time = path;
	}

	@Override
	public void setTag(String tag) {
		caller = tag;
	}

	public void setUncheck(boolean uncheck) {
		this.uncheck = uncheck;
	}

	/**
	 * 设置 id
	 */
	public void setId(String id) {
		this.id = id;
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

	/**
	 * 创建 request 执行对象
	 */
	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest(content, new XmlResultParser());
	}

	public void setAudioUrl(String url) {
		audioUrl = url;
	}

	/**
	 * 构造请求参数
 	 */
	@Override
	public String getBaseUrl() {
		ParamList params = new ParamList();

		params.addParamText("caller", caller);
		params.addParamText("time", time);
		params.addParamText("id", id);
		// The boolean is sent as 1 or 0. It defaults to false, so isuncheck is 0 unless
		// setUncheck(true) was called.
		params.addParamText("isuncheck", uncheck?"1":"0");
		params.addParamText("name", name);
		// presetFlag is passed exactly as given, without conversion.
		params.addParamText("ispreset",presetFlag);
		params.addParamText("anchorid", anchorId);
		params.addParamText("audiourl", audioUrl);

		return new RequestBuilder().buildParamRequest(params);
	}

	public void setName(String value) {
		name = value;
	}

}
