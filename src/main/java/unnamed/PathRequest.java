/*
 * Request with an API path; subclasses must supply both setters.
 */
package unnamed;

public abstract class PathRequest extends BaseRequest {
	/**
	 * 请求的接口路径
	 * @param path
	 */
	public abstract void setApiPath(String path);
	
	@Override
	public abstract void setTag(String tag);

}
