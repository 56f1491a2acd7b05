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

	/**
	 * The server names an uploaded ring by its path.
	 */
	public String getRingId()
	{
		return path;
	}
	
}
