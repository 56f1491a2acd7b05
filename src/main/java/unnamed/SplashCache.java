/*
 * Keeps the last splash-image server response as a string in a private preferences file and parses
 * it back into a SplashImageResult when constructed. getValidItems narrows the parsed images to
 * those that are cached and within their period, and getTitles builds one download task per image.
 * saveContent and saveInfo store a new response for the next construction and do not change the
 * result already parsed by this instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SplashCache {
	private SplashImageResult splashInfo;

	public SplashCache(Context context) {
		loadCache(context);
	}

	private void loadCache(Context context) {
		SharedPreferences settings = context.getSharedPreferences("splash.xml", Context.MODE_PRIVATE);

		// With no saved content, splashInfo stays null and both getters return null.
		String content = settings.getString("content", null);
		if (content != null) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				try {
					// The parser takes a byte stream, so the string is copied into one using the
					// platform default charset.
					bos.write(content.getBytes());
					SplashImageParser parser = new SplashImageParser();
					SplashImageResult info = (SplashImageResult) parser.parse(bos);
					if (info != null) {
						// The raw string is attached so that saveInfo can write the same response
						// back.
						info.setRawResponse(content);
						splashInfo = info;
					}
				} catch (Exception e) {
					// A parse failure only closes the stream; splashInfo stays null.
					if (bos != null)
						bos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public SplashItems getValidItems() {
		if (splashInfo != null && !splashInfo.hasNoImages()) {
			SplashItems data = null;
			List items = splashInfo.getImages();
			List retArray = new ArrayList();
			int size = items.size();
			for (int i = 0; i < size; i++) {
				final SplashImage itm = (SplashImage) items.get(i);
				// Skips null entries and images that are not cached or are outside their period.
				if (itm!=null && itm.isCached() && itm.isWithinPeriod()) {
					retArray.add(itm);
				}
			}
			// Returns null rather than an empty holder when no image qualifies.
			if (!retArray.isEmpty()) {
				data = new SplashItems(retArray);
			}
			return data;
		} else {
			return null;
		}

	}

	public void saveContent(Context context, String content) {
		if (content != null) {
			SharedPreferences settings = context.getSharedPreferences("splash.xml", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = settings.edit();

			editor.putString("content", content);

			editor.commit();
		}
	}

	public void saveInfo(Context context, SplashImageResult info) {
		if (info != null) {
			// Stores the raw response kept on the result, so a result without one saves nothing.
			saveContent(context, info.getRawResponse());
		}
	}

	/**
	 * Returns null when nothing is loaded; otherwise one download task per non-null image, in list
	 * order.
	 */
	public List getTitles() {
		List retArray = null;
		if (splashInfo != null && !splashInfo.hasNoImages()) {
			retArray = new ArrayList();
			List items = splashInfo.getImages();
			int size = items.size();
			for (int i = 0; i < size; i++) {
				SplashImage itm = (SplashImage) items.get(i);
				if (itm != null) {
					retArray.add(itm.createDownloadTask());
				}
			}
		}
		return retArray;
	}
}
