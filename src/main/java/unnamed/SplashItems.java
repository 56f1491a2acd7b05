/*
 * Read-only indexed view over a list of splash images. getItemTitle returns an image's local path.
 * Both getters return null instead of throwing for a bad index or a non-image entry.
 */
package unnamed;

import java.util.List;

public final class SplashItems {
	private List items = null;

	public SplashItems(List data) {
		items = data;
	}

	public int size() {
		return items == null ? 0 : items.size();
	}

	public String getItemTitle(int index) {
		String title = null;
		try {
			title = ((SplashImage) items.get(index)).getLocalPath();
		} catch (Exception e) {
		}
		return title;
	}

	public String getItemUrl(int index) {
		String url = null;
		try {
			url = ((SplashImage) items.get(index)).linkUrl;
		} catch (Exception e) {
		}
		return url;
	}
}
