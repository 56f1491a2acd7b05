/*
 * Result object carrying the url element read by ScriptUploadUrlParser.
 */
package unnamed;

public class ScriptUploadUrlResponse extends ApiResult
{
	private String url;

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
	
	
}
