/*
 * Produces resized copies of a bitmap by applying a scaling Matrix through Bitmap.createBitmap
 * with filtering on. Both methods return null whenever no new bitmap is made: for bad input, a
 * scale that changes nothing, or an allocation failure. A null result therefore means the caller
 * should keep using the source.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapScaler
{
	
	public static final Bitmap scale(Bitmap sourceBitmap, float scaleX, float scaleY){
		if (sourceBitmap == null || scaleX <= 0 || scaleY <= 0)
		{
			return null;
		}
		
		// Factors within 0.001 of 1 count as no scaling, so 1.0005 and 0.9995 both return null
		// here.
		if (Math.abs(scaleX - 1.0) < 0.001 && Math.abs(scaleY - 1.0) < 0.001)
		{
			return null;
		}
		
		int originWidth = sourceBitmap.getWidth();
		int originHeight = sourceBitmap.getHeight();
		
		if (originWidth <= 0 || originHeight <= 0)
		{
			return null;
		}
		
		Bitmap destBitmap = null;
		
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		
		try
		{
			// Covers the whole source, so a 100x50 source scaled by 0.5 and 2 gives a 50x100
			// result.
			destBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, originWidth, originHeight, matrix, true);
		}
		catch (OutOfMemoryError ex)
		{
			ex.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return destBitmap;
	}
	
	/**
	 * Scale the image to specified size.
	 * 
	 * @param sourceBitmap the source image bitmap
	 * @param width the target width
	 * @param height the target height
	 * @return the scaled image bitmap or null
	 */
	
	public static final Bitmap scaleToSize(Bitmap sourceBitmap, int width, int height)
	{
		if (sourceBitmap == null || width <= 0 || height <= 0)
		{
			return null;
		}
		
		int originWidth = sourceBitmap.getWidth();
		int originHeight = sourceBitmap.getHeight();
		
		if (originWidth <= 0 || originHeight <= 0)
		{
			return null;
		}
		
		if (width == originWidth && height == originHeight)
		{
			return null;
		}
		
		// Example: a 200x100 source asked for 100x100 gives factors 0.5 and 1.0.
		float scaleX = width / (float) originWidth;
		float scaleY = height / (float) originHeight;
		
		// Returns null when, after float rounding, both scaled dimensions truncate back to the
		// source size.
		if (originWidth == (int) (originWidth * scaleX) && originHeight == (int) (originHeight * scaleY))
		{
			return null;
		}
		
		Bitmap destBitmap = null;
		
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		
		try
		{
			destBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, originWidth, originHeight, matrix, true);
			
			// createBitmap may return the source itself, so it is replaced by null here; any
			// non-null result of this method is then a distinct bitmap.
			if (destBitmap == sourceBitmap)
			{
				destBitmap = null;
			}
		}
		catch (OutOfMemoryError ex)
		{
			ex.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return destBitmap;
	}
}
