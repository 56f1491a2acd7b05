package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.iflytek.control.ScriptContentView;

/**
 * Supplies images for HTML text shown in a ScriptContentView. It looks up the first item whose
 * item id followed by its picture URL equals the source, ignoring case, and wraps that item's
 * bitmap in a square drawable of itemSize.
 */
public class ScriptImageGetter implements Html.ImageGetter {

	final ScriptContentView view;

	public ScriptImageGetter(ScriptContentView view) {
		super();
		this.view = view;
	}

	// 按条目id与图片地址查找对应的图片。
	@Override
	public Drawable getDrawable(String source) {
		// A null, blank or unmatched source, or a matched item with no bitmap, returns null.
		if (source != null && !"".equals(source.trim())) {

			Bitmap bmp = null;
			for (DymScriptItem item : view.getItems()) {

				String s = item.getItemId() + item.getPicUrl();
				if (source.equalsIgnoreCase(s)) {
					bmp = item.getBitmap();
					break;
				}
			}

			if (bmp != null) {
				Drawable d = new BitmapDrawable(bmp);
				d.setBounds(0, 0, view.itemSize, view.itemSize);
				return d;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
}
