/*
 * Collects parsed ads in the order they arrive, along with the raw reply text that AdListTask
 * stores after parsing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * response for ad list
 * 
 *
 */
public class AdListResponse extends ListResult {
	private List ads = new ArrayList();
	private String rawXml;
	
	public void addAd(Ad ad) {
		ads.add(ad);
	}
	
	public List getAds() {
		return ads;
	}

	public void setRawXml(String rawXml) {
		this.rawXml = rawXml;
	}
}
