package unnamed;

/**
 * 分页的返回参数信息
 */
public class PagedResult extends ApiResult {

	/**
	 * 当前分页令牌
	 */
	private String token;
	/**
	 * 当前页
	 */
	private int currentPage;
	/**
	 * 每页大小
	 */
	private int pageSize;
	/**
	 * 当前页的索引号
	 */
	private int pageIndex;
	/**
	 * 页数
	 */
	private int pageCount;

	/**
	 * 获取分页令牌
	 * 
	 * @return token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * 设置分页令牌
	 * 
	 * @param token
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * 拷贝
	 * 
	 * @param result
	 *            PagedResult
	 */
	public void copyFrom(PagedResult result) {
		// A null argument is ignored. Only the paging fields are copied; status, code and
		// description stay as they are.
		if (result != null) {
			this.token = result.token;
			this.pageCount = result.pageCount;
			this.pageIndex = result.pageIndex;
			this.pageSize = result.pageSize;
			this.currentPage = result.currentPage;
		}
	}

	/**
	 * 上一页
	 */
	public void previousPage() {
		// Never goes below 0; at 0 the index stays 0.
		if (pageIndex >= 1)
			pageIndex--;
	}

	/**
	 * 是否下一页
	 * 
	 * @return boolean
	 */
	public boolean hasNextPage() {
		// currentPage is treated as zero-based. With pageCount 5, pages 0 to 3 have a next page
		// and page 4 does not.
		return currentPage < pageCount - 1;
	}

	/**
	 * 设置当前页
	 * 
	 * @param currentPage
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * 设置页数
	 * 
	 * @param pageCount
	 *            int
	 */
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * 设置分页尺寸
	 * 
	 * @param pageSize
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 设置当前页的索引号
	 * 
	 * @param pageIndex
	 */
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * 获取当前页
	 * 
	 * @return int
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * 获取分页尺寸
	 * 
	 * @return int
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 获取当前页的索引号
	 * 
	 * @return int
	 */
	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * 获取页数
	 * 
	 * @return int
	 */
	public int getPageCount() {
		return pageCount;
	}
}
