/*
 * Request with name, value and extra string fields and plain accessors; the executor and base URL
 * are still left to subclasses.
 */
package unnamed;

/**
 * 基本名称
 */
public abstract class NamedRequest extends BaseRequest {

	//名称请求对象
	protected String name;

	//参数
	protected String value;
	protected String extra;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public String getExtra() {
		return extra;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
