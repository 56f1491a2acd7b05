/*
 * Describes the set_ring_by_text call, which sends free text along with anchor, background audio
 * and naming data. Unlike the id-based requests, it runs through SetRingByTextTask, which builds
 * its URL through the account session and parses the reply with TextScriptResponseParser.
 * setApiPath is reused to carry the time value, and setTag carries the caller.
 */
package unnamed;

public class SetRingByTextRequest extends PathRequest{

	private String id;
	private String text;
	private String anchorId;
	private String name;
	private String time;
	private String bgAudioUrl;
	private String caller;
	private boolean uncheck = false;

	public SetRingByTextRequest() {
		content = "set_ring_by_text";
		requestType = 89;
	}

	@Override
	public void setApiPath(String path) {
		this.time = path;
	}

	@Override
	public void setTag(String tag) {
		caller = tag;
	}

	public void setUncheck(boolean uncheck) {
		this.uncheck = uncheck;
	}


	/**
	 * @param text 文本内容
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @param anchorId 主播 id
	 */
	public void setAnchorId(String anchorId) {
		this.anchorId = anchorId;
	}

	public void setBgAudioUrl(String audioUrl) {
		bgAudioUrl = audioUrl;
	}

	@Override
	public HttpRequest createExecutor() {
		return new SetRingByTextTask();
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 构造请求参数
	 */
	@Override
	public String getBaseUrl() {

		ParamList params = new ParamList();
		// 拆分文本中的 "]]>"，避免提前结束 CDATA
		final String textCDATA = "<![CDATA[" + String.valueOf(text).replace("]]>", "]]]]><![CDATA[>") + "]]>";
		params.addParamText("textcontent", textCDATA);
		params.addParamText("anchorid", anchorId);
		params.addParamText("bgaudiourl", bgAudioUrl);
		// uncheck defaults to false, so 0 is sent unless setUncheck(true) was called.
		params.addParamText("isuncheck", uncheck ? "1" : "0");
		params.addParamText("time", time);
		params.addParamText("id", id);
		params.addParamText("name", name);
		params.addParamText("caller", caller);

		return new RequestBuilder().buildParamRequest(params);
	}

	public void setName(String name) {
		this.name = name;
	}
}
