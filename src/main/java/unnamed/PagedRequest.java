/*
 * Request paging by page: size 20 and index 0 unless a subclass changes them.
 */
package unnamed;

/**
 * 分页请求信息
 */
public abstract class PagedRequest extends BaseRequest {
	/**
	 * 每页大小
	 */
	
	protected int pageSize = 20;
	
	/**
	 * 页码
	 */
	protected int pageIndex = 0;

	
	public int getPageIndex() {
		return this.pageIndex;
	}

	public int getPageSize() {
		return this.pageSize;
	}
}
