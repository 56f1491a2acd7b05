/*
 * Builds toasts either as plain platform toasts or, when ClientConfig asks for custom toasts, from
 * the toast layout pinned to the top of the screen. The two makeToast overloads differ only in
 * taking a resource id or a string. The position and width they use come from static fields that
 * initScreenMetrics or setToastYOffset fill in.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * 自定义Toast
 * 
 */
public class ToastHelper {
	private static int initialized = -1;
	/**
	 * Distance of a custom toast from the top. It stays -1 until one of the setters runs.
	 */
	private static int yOffset = -1;
	/**
	 * Width applied to the custom toast's text. At -1, before initScreenMetrics runs, the text
	 * keeps its layout width.
	 */
	private static int toastWidth = -1;
	private static int screenHeight = -1;
	
	public static final Toast makeToast(Context context, int resId, int duration) {
		Toast toast = null;
		if (!ClientConfig.getInstance().isUseCustomToast()) {
			toast = Toast.makeText(context, resId, duration);
		} else {
			toast = new Toast(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.toast, null);
			TextView textView = (TextView) layout.findViewById(R.id.toast_text);
			if (toastWidth > 0) {
				textView.setWidth(toastWidth);
			}
			textView.setText(resId);
			toast.setView(layout);
			// Anchored at the top and stretched across the screen, then pushed down by yOffset.
			toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, yOffset);
		}
		
		return toast;
	}
	
	public static final Toast makeToast(Context context, String text, int duration) {
		Toast toast = null;
		if (!ClientConfig.getInstance().isUseCustomToast()) {
			toast = Toast.makeText(context, text, duration);
		} else {
			toast = new Toast(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.toast, null);
			TextView textView = (TextView) layout.findViewById(R.id.toast_text);
			if (toastWidth > 0) {
				textView.setWidth(toastWidth);
			}
			textView.setText(text);
			toast.setView(layout);
			toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, yOffset);
		}
		
		return toast;
	}
	
	public static final void setToastYOffset(int yOffset) {
		ToastHelper.yOffset = yOffset;
	}

	public static final void initScreenMetrics(Activity activity) {
		ScreenSize screenSize = DisplayUtils.getScreenSize(activity);
		
		initialized = 0;
		if (screenSize.height >= 1000) {
			yOffset = 55;
		} else {
			yOffset = 70;
		}
		
		// Base offsets are 55 for screens at least 1000 px tall and 70 for shorter ones, then
		// scaled against an 800 px height. Multiplying before dividing keeps integer precision: a
		// 1280 px screen gives 55*1280/800 = 88, and an 800 px screen gives 70.
		yOffset = yOffset * screenSize.height / 800;
		toastWidth = screenSize.width;
		screenHeight = screenSize.height;
	}
}
