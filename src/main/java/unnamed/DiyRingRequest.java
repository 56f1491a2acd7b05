/*
 * Builds the request for a ring made from text. Setters collect the text, anchor, background audio
 * URL, id, name and caller; getBaseUrl turns them into a parameter list; createExecutor hands the
 * request to TextScriptTask.
 */
package unnamed;

public class DiyRingRequest extends BaseRequest
{
	private String textContent;
	private String anchorId;
	private String bgAudioUrl;
	private String id;
	private String name;
	private String caller;
	private boolean unchecked = false;
	
	public DiyRingRequest()
	{
		content = "diy_ring_by_tts";
		requestType = 76;
	}
	
	public void setTextContent(String textContent)
	{
		this.textContent = textContent;
	}
	
	/**
	 * The tag value is stored as the caller and sent under that parameter name.
	 */
	@Override
	public void setTag(String tagObject)
	{
		this.caller = tagObject;
	}
	
	public void setUnchecked(boolean unchecked)
	{
		this.unchecked = unchecked;
	}
	
	public void setAnchorId(String anchorId)
	{
		this.anchorId = anchorId;
	}
	
	public void setBgAudioUrl(String bgAudioUrl)
	{
		this.bgAudioUrl = bgAudioUrl;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	@Override
	public HttpRequest createExecutor()
	{
		return new TextScriptTask();
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	@Override
	public String getBaseUrl()
	{
		ParamList pl = new ParamList();
		
		// The text is wrapped in a CDATA section so characters such as < and & stay literal; a
		// null text becomes the string null through concatenation.
		pl.addParamText("textcontent",
				"<![CDATA[" + textContent + "]]>");
		
		pl.addParamText("anchorid", anchorId);
		pl.addParamText("bgaudiourl", bgAudioUrl);
		// The flag is sent as 1 when set and as 0 otherwise, with 0 as the default.
		pl.addParamText("isuncheck",
				unchecked ? "1" : "0");
		pl.addParamText("id", id);
		pl.addParamText("name", name);
		pl.addParamText("caller", caller);
		
		RequestBuilder builder = new RequestBuilder();
		return builder.buildParamRequest(pl);
	}
}
