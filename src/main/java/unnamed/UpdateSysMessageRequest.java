/*
 * Request with content updatesysmessage and type 156 that sends a message id and pgid; it is run
 * by an EndpointRequest with the generic XML result parser.
 */
package unnamed;

public class UpdateSysMessageRequest extends BaseRequest
{
	public String messageId;
	public String pgId;
	
	public UpdateSysMessageRequest(String id, String pgId)
	{
		content = "updatesysmessage";
		requestType = 156;
		this.messageId = id;
		this.pgId = pgId;
	}
	
	@Override
	public HttpRequest createExecutor()
	{
		return new EndpointRequest(content, new XmlResultParser());
	}
	
	@Override
	public String getBaseUrl()
	{
		ParamList pl = new ParamList();
		
		pl.addParamText("pgid", pgId);
		pl.addParamText("id", messageId);
		
		RequestBuilder builder = new RequestBuilder();
		return builder.buildMergedRequest(pl, new ParamList());
	}
}
