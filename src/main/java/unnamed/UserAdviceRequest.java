/*
 * Feedback request with content user_advice_request and type 64; it sends user id, contact, advice
 * text and source through the useradvice command and is run by UserAdviceTask.
 */
package unnamed;

public class UserAdviceRequest extends BaseRequest
{
	private String userId;
	private String contact;
	private String adviceInfo;
	private String from;
	
	public UserAdviceRequest()
	{
		content = "user_advice_request";
		requestType = 64;
	}
	
	public void setUserId(String userId)
	{
		this.userId = userId;
	}
	
	public void setContact(String contact)
	{
		this.contact = contact;
	}
	
	public void setAdviceInfo(String adviceInfo)
	{
		this.adviceInfo = adviceInfo;
	}
	
	public void setFrom(String from)
	{
		this.from = from;
	}
	
	@Override
	public HttpRequest createExecutor()
	{
		return new UserAdviceTask();
	}
	
    @Override
    public String getBaseUrl()
    {
    	ParamList pl = new ParamList ();
    	
    	pl.addParamText("userid", userId);
    	pl.addParamText("contact", contact);
    	// Any ]]> in the text is split across two CDATA sections, so a]]>b is sent as
    	// <![CDATA[a]]]]><![CDATA[>b]]> and the section cannot end early; a null advice text
    	// throws here.
    	pl.addParamText("adviceinfo", "<![CDATA["+ adviceInfo.replace("]]>", "]]]]><![CDATA[>")+"]]>");
    	pl.addParamText("from", from);
    	
    	RequestBuilder builder = new RequestBuilder ();
    	return builder.buildCommandRequest(ApiMethod.useradvice, pl);
    }
}
