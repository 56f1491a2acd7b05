/*
 * Drives gallery fling and scroll animations. fling and startScroll arm a Scroller and post this
 * runnable to the gallery. Each run advances the scroller, moves the children by the change since
 * the last frame, and reposts itself until the scroller ends or the gallery asks to stop. targetX
 * holds the previous scroller x, so each frame's delta is that value minus the new x.
 */
package unnamed;

import android.widget.Scroller;

import com.iflytek.control.MyGallery;

public class GalleryFling implements Runnable {
	private Scroller scroller;
	private int targetX;
	final MyGallery gallery;

	public GalleryFling(MyGallery gallery) {
		this.gallery = gallery;
		this.scroller = new Scroller(gallery.getContext());
	}

	public static Scroller getScroller(GalleryFling fling) {
		return fling.scroller;
	}

	private void removeFlingCallback() {
		gallery.removeCallbacks(this);
	}

	public static void endFling(GalleryFling fling, boolean manual) {
		fling.finishScrolling(manual);
	}

	private void finishScrolling(boolean manual) {
		this.scroller.forceFinished(true);
		if (manual) {
			MyGallery.scrollIntoSlots(gallery);
		}
	}

	public void fling(int velocity) {
		if (velocity != 0) {
			removeFlingCallback();
			// A negative velocity starts at Integer.MAX_VALUE so x can decrease within the 0 to
			// MAX_VALUE bounds; a positive one starts at 0.
			targetX = velocity < 0 ? Integer.MAX_VALUE : 0;
			scroller.fling(targetX, 0, velocity, 0, 0, Integer.MAX_VALUE, 0,
					Integer.MAX_VALUE);
			gallery.post(this);
		}
	}

	public void stopFling(boolean manual) {
		gallery.removeCallbacks(this);
		finishScrolling(manual);
	}

	public void startScroll(int diff) {
		if (diff != 0) {
			removeFlingCallback();
			targetX = 0;
			scroller.startScroll(0, 0, -diff, 0, MyGallery.getAnimationDuration(gallery));
			gallery.post(this);
		}
	}

	@Override
	public void run() {
		// With no items there is nothing to move, so the scroll finishes and snaps into slots.
		if (gallery.itemCount == 0) {
			finishScrolling(true);
		} else {
			int delta;
			MyGallery.setShouldStopFling(gallery, false);
			Scroller scroller = this.scroller;
			boolean more = scroller.computeScrollOffset();
			int currX = scroller.getCurrX();
			delta = targetX - currX;
			if (delta > 0) {
				MyGallery.setDownTouchPosition(gallery,
						gallery.firstPosition);
				// Each frame's step is clamped to the content width minus one pixel, and the
				// opposite branch applies the same bound to negative steps.
				delta = Math.min(gallery.getWidth() - gallery.getPaddingLeft()
						- gallery.getPaddingRight() - 1, delta);
			} else {
				int offsetX = gallery.getChildCount() - 1;
				MyGallery
						.setDownTouchPosition(
								gallery,
								gallery.firstPosition
										+ offsetX);
				delta = Math.max(-(gallery.getWidth()
						- gallery.getPaddingRight() - gallery.getPaddingLeft() - 1),
						delta);
			}

			gallery.trackMotionScroll(delta);
			if (more && !MyGallery.shouldStopFling(gallery)) {
				targetX = currX;
				gallery.post(this);
			} else {
				finishScrolling(true);
			}
		}
	}
}
