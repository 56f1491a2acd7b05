/*
 * ApiResult plus list paging data; getTotal and getTotalCount return the same total, while label
 * and offset have setters but no getters here.
 */
package unnamed;

public class ListResult extends ApiResult {

	protected String label;
	
	protected int limit;

	protected int offset;

	protected int total;
	

	
	public int getTotal() {
		return total;
	}

	public int getTotalCount() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
	

	public void setLabel(String label) {
		this.label = label;
	}


	public int getLimit() {
		return limit;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
}
