/*
 * Node of a singly linked chain of bitmaps, each tagged with an int position; next starts as null.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapEntry {
	public BitmapEntry next;
	public Bitmap bitmap;
	public int position;

	public BitmapEntry(Bitmap bitmap, int position) {
		super();
		this.next = null;
		this.bitmap = bitmap;
		this.position = position;
	}
}
