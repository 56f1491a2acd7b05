/*
 * Puts text on the system clipboard through the text ClipboardManager; a null text leaves the
 * clipboard unchanged.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;

/**
 * Clipboard Util
 */

public class ClipboardUtil
{
	public static void copyText(Context context, CharSequence text)
	{
		if (text == null) {
			return;
		}
		
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(text);
	}
}
