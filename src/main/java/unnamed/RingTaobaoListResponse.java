/*
 * Paged result that holds parsed FineRingItem entries in order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RingTaobaoListResponse extends PagedResult {	
	private List items = new ArrayList();
	
	public void addItem(FineRingItem item) {
		this.items.add(item);
	}
	
	/**
	 * Returns the live list rather than a copy.
	 */
	public List getItems() {
		return this.items;
	}
	
	public int getItemCount() {
		return this.items.size();
	}
}
