/*
 * Holds one page of search results: match count, keyword, main items and related items, on top of
 * the paging data from PagedResult. mergeResult appends another page's lists to these, so pages
 * can be accumulated.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SearchResult extends PagedResult {

	private int matchCount;
	private String keyword;
	private ArrayList<FineRingItem> items = new ArrayList<FineRingItem>();
	private ArrayList<FineRingItem> relateItems = new ArrayList<FineRingItem>();

	public void addItem(FineRingItem item) {
		items.add(item);
	}

	public void mergeResult(SearchResult sr) {
		copyFrom(sr);
		// Lists are appended, not replaced, so merging the same page twice duplicates its entries.
		items.addAll(sr.items);
		relateItems.addAll(sr.relateItems);
	}

	public void addRelateItem(FineRingItem item) {
		relateItems.add(item);
	}

	public void setMatchCount(String count) {
		try {
			// Any parse failure, including null or empty text, leaves the count at 0.
			matchCount = Integer.parseInt(count);
		} catch(Exception e) {
			matchCount = 0;
		}
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getMatchCountValue() {
		return matchCount;
	}

	public String getKeyword() {
		return keyword;
	}

	public ArrayList<FineRingItem> getItems() {
		return items;
	}

	public ArrayList<FineRingItem> getRelateItems() {
		return relateItems;
	}

	public List<FineRingItem> getAllItems() {

		// A new list with the main items first, then the related ones; changing it does not touch
		// the stored lists.
		List<FineRingItem> list = new ArrayList<FineRingItem>();
		list.addAll(items);
		list.addAll(relateItems);

		return list;
	}

}
