package unnamed;

/**
 * Reply carrying the server path, null when there is no path element.
 */
public class UploadPathResponse extends ApiResult
{
	private String path;

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}
	
}
