package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged result whose item list starts empty.
 */
public class ItemListResponse extends PagedResult {
	private List items = new ArrayList();
}
