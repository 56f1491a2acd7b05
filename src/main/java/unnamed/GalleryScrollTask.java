/*
 * Runnable that, each time it runs, calls MyGallery.autoScroll on the gallery it was given.
 */
package unnamed;

import com.iflytek.control.MyGallery;

public class GalleryScrollTask implements Runnable {

	final MyGallery gallery;

	public GalleryScrollTask(MyGallery g) {
		gallery = g;
	}

	@Override
	public void run() {
		MyGallery.autoScroll(gallery);
	}
}
