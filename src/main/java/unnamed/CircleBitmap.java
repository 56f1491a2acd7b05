/*
 * Turns a bitmap into a round image. A square with side equal to the shorter source side is cut
 * out, horizontally centered when the source is wider and from the top when it is taller. That
 * square is drawn through a filled circle mask onto a new transparent ARGB_8888 bitmap of the same
 * size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class CircleBitmap
{
	/**
	 * Crops the centered square of the bitmap into a circle.
	 */
	
	public static Bitmap toCircle(Bitmap inputBitmap)
	{
		if (inputBitmap == null)
		{
			return null;
		}
		
		int width = inputBitmap.getWidth();
		int height = inputBitmap.getHeight();
		float left = 0;
		float top = 0;
		float right = 0;
		float bottom = 0;
		float drr = 0;
		float roundPx = 0;
		float srcWidth = 0;
		float srcHeight = 0;
		
		if (width <= height)
		{
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			
			height = width;
			
			srcWidth = width;
			srcHeight = width;
		}
		else
		{
			roundPx = height / 2;
			
			// The horizontal margin dropped on each side; for a 300x200 source, clip is 50, so
			// source columns 50 to 250 are used.
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;

			srcWidth = height;
			srcHeight = height;
		}
		
		Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(outputBitmap);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dst = new Rect((int) drr, (int) drr, (int) srcWidth, (int) srcHeight);
		final RectF rectF = new RectF(dst);
	
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	
		// SRC_IN keeps source pixels only where the circle was already painted, leaving the
		// corners transparent, so the circle must be drawn before this mode is set.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		canvas.drawBitmap(inputBitmap, src, dst, paint);
		
		return outputBitmap;
	}
}
