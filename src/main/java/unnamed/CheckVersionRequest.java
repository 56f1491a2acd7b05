package unnamed;

/**
 * Version check request with content "check_version_request" and type 63. It sends only downfrom,
 * and CheckVersionTask runs it.
 */
public class CheckVersionRequest extends BaseRequest
{
	private String downFrom;

	public CheckVersionRequest()
	{
		content = "check_version_request";
		requestType = 63;
	}

	public void setDownFrom(String downFrom)
	{
		this.downFrom = downFrom;
	}

	@Override
	public HttpRequest createExecutor()
	{
		return new CheckVersionTask();
	}

    @Override
    public String getBaseUrl()
    {
    	ParamList pl = new ParamList ();
    	
    	pl.addParamText("downfrom", downFrom);
    	
    	RequestBuilder builder = new RequestBuilder ();
    	return builder.buildParamRequest(pl);
    }
}
