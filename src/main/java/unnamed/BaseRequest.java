/*
 * Base for API request descriptions: subclasses supply the executor that runs them and the base
 * URL, while this class carries the body content, a cacheable flag that starts true, and a numeric
 * type that the request id accessors also read and write.
 */
package unnamed;

/**
 * Api请求基本信息
 */
public abstract class BaseRequest {

	protected String content;
	protected int requestType;
	private boolean cacheable = true;

	/**
	 * 创建执行程序
	 * 
	 * @return HttpRequest
	 */
	public abstract HttpRequest createExecutor();

	/**
	 * 获取接口基地址
	 * 
	 * @return String
	 */
	public abstract String getBaseUrl();

	public boolean isCacheable() {
		return cacheable;
	}

	public void setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
	}

	public void setTag(String tag) {
		
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	public int getRequestType() {
		return this.requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public int getRequestId() {
		return this.requestType;
	}

	public void setRequestId(int requestId) {
		this.requestType = requestId;
	}

}
