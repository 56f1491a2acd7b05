/*
 * Request paging by start offset; start and limit both begin at 0.
 */
package unnamed;

/**
 * 按偏移量分页的请求
 */
public abstract class OffsetRequest extends BaseRequest {

	protected int start = 0;
	
	protected int limit = 0;

	public int getStart() {
		return start;
	}

	public void setStart(int mStart) {
		this.start = mStart;
	}
}
