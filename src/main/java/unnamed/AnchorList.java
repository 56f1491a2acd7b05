/*
 * Holds the anchors parsed from one list response, along with the raw response text. Anchors can
 * be appended freely, or only when no entry shares the same id.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnchorList extends ListResult implements Serializable {

	public List anchors = new ArrayList();

	private String rawResponse;

	public void addAnchor(Anchor anchor) {
		anchors.add(anchor);
	}

	/**
	 * Linear scan by id: returns false for a null anchor, a null id or an id already present, and
	 * true once the anchor is added. The public list can still be changed directly without this
	 * check.
	 */
	public boolean addAnchorIfAbsent(Anchor anchor) {
		if (anchor == null || anchor.id == null) {
			return false;
		}

		for (int i = 0; i < anchors.size(); i++) {
			Anchor other = (Anchor) anchors.get(i);
			if (anchor.id.equals(other.id)) {
				return false;
			}
		}

		anchors.add(anchor);
		return true;
	}

	public List getAnchors() {
		return anchors;
	}

	public int getAnchorCount() {
		return anchors.size();
	}

	public String getRawResponse() {
		return rawResponse;
	}

	public void setRawResponse(String rawResponse) {
		this.rawResponse = rawResponse;
	}
}
