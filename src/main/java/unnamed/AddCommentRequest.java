package unnamed;

/**
 * content holds the endpoint name "addcomment"; the comment text is kept in commentText.
 */
public class AddCommentRequest extends BaseRequest {
	private String userId;
	private String commentId;
    private String type;
    private String commentText;
    public AddCommentRequest(String userId, String commentId, String type,
			String content) {
		super();
		this.content = "addcomment";
		requestType = 145;
		this.userId = userId;
		this.commentId = commentId;
		this.type = type;
		if(content != null) {
			this.commentText = content;
		   // Wraps the text as CDATA, e.g. "hi" becomes "<![CDATA[hi]]>". A null content leaves
		   // commentText null.
		   this.commentText = "<![CDATA["+content+"]]>";
		}
	}
 

	@Override
	public HttpRequest createExecutor() {
		return new EndpointRequest(this.content, new XmlResultParser());
	}
	/**
	 * Returns the XML body from buildParamRequest, rebuilt on each call.
	 */
	@Override
	public String getBaseUrl() {
		ParamList paramlist = new ParamList() ;
		paramlist.addParamText("userid", this.userId) ;
		paramlist.addParamText("id", this.commentId) ;
		paramlist.addParamText("type", this.type);
		paramlist.addParamText("content", this.commentText);
		return new RequestBuilder().buildParamRequest(paramlist) ;
	}
}
