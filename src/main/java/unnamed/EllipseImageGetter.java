/*
 * Supplies inline images for Html text in a multiline ellipsizing view, taking bitmaps from the
 * items returned by the view's getLines.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.iflytek.control.TextViewMultilineEllipse;

import java.util.Iterator;

public class EllipseImageGetter implements Html.ImageGetter {
	final TextViewMultilineEllipse view;
	public EllipseImageGetter(TextViewMultilineEllipse tv)
	{
		view = tv;		
	}

	@Override
	public Drawable getDrawable(String source) {
		// A null or blank source gets no image.
		if(source == null || "".equals(source.trim())){
			return null;
		}
		Bitmap bitmap = null;
		Iterator iterator = TextViewMultilineEllipse.getLines(this.view).iterator();
		while(iterator.hasNext()){
			DymScriptItem line = (DymScriptItem) iterator.next();
			// A source matches itemId followed by picUrl, ignoring case, and the first match wins.
			if(source.equalsIgnoreCase(line.getItemId() + line.getPicUrl())){
				bitmap = line.getBitmap();
				break;
			}				
		}
		
		if(bitmap != null){
			Drawable drawable = new BitmapDrawable(bitmap);
			// The drawable is a square whose side is the view's getCharsPerLine value.
			drawable.setBounds(
					0, 
					0,
					TextViewMultilineEllipse.getCharsPerLine(this.view),
					TextViewMultilineEllipse.getCharsPerLine(this.view));
			return drawable;
		}		
		return null;
	}
}
