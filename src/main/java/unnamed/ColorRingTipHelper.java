/*
 * Shows image tips in a popup window placed over an anchor view, and records in a private
 * preferences file which tips have been shown. showColorRingTipOnce reads a flag, shows the tip if
 * the flag is unset and then sets it, so the tip appears once until the preferences are cleared.
 * showTipAt positions the popup from the anchor's screen location and the tip drawable's height,
 * and tapping the tip dismisses it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.iflytek.shring.R;

public class ColorRingTipHelper
{

	public static void showColorRingTipOnce(Context context, View view, View r) {
		 boolean status = readTipStatus(context,"show_colorring_tip_status");
		 // The flag is saved after the call even when showTipAt does nothing because a view is
		 // null.
		 if(status) return;
		 
		 showTipAt(context, view, r, R.drawable.set_colorring_first_tip);
		 saveTipStatus(context,"show_colorring_tip_status",true);
	}
	
	public static void showTipAt(final Context context, View anchorView, View ringView, final int tipResid){
		 if (anchorView != null && ringView != null) {
		    	final ImageView imgTip = new ImageView(context);
		    	imgTip.setImageResource(tipResid);
				int[] location = new int[2];
				anchorView.getLocationOnScreen(location);
				int buttonWidth = anchorView.getWidth();
				int buttonHeight = anchorView.getHeight();
				// X is the anchor's horizontal centre on screen.
				int locationX = location[0]  + buttonWidth / 2;
				int drawableHeight = context.getResources().getDrawable(tipResid).getIntrinsicHeight();
				// Puts the tip's bottom edge at the anchor's vertical middle: an anchor at y 500
				// with height 100 and a 300-pixel-tall tip gives 500 - (300 - 50) = 250, so the
				// tip spans 250 to 550.
				int locationY = location[1] - (drawableHeight - buttonHeight/2);
				
				final PopupWindow popupWindow = new PopupWindow(imgTip, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Focusable, with a background and outside touches allowed, so a touch outside can
				// close the popup as well as a tap on the tip.
				popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_background));
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				
				// With LEFT | TOP gravity the x and y values are the popup's top-left corner on
				// screen; ringView only supplies the window to attach to.
				popupWindow.showAtLocation(ringView, Gravity.LEFT | Gravity.TOP, locationX, locationY);
	
				imgTip.setOnClickListener(new PopupDismissListener(popupWindow));
		    }
	}
	
	 /**
	  * Both helpers use the same file name, so a flag saved here is the one readTipStatus reads;
	  * commit writes synchronously.
	  */
	 private static void saveTipStatus(Context context, String tipName, boolean isShow){
	        SharedPreferences mSp = context.getSharedPreferences("show_tip_status.xml", Context.MODE_PRIVATE);
	        Editor edit = mSp.edit();
	        edit.putBoolean(tipName, isShow);
	        edit.commit();
	    }
	    
	    private static boolean readTipStatus(Context context, String tipName){
	        SharedPreferences sp = context.getSharedPreferences("show_tip_status.xml", Context.MODE_PRIVATE);
	        // Defaults to false, so a tip that was never recorded counts as not yet shown.
	        return sp.getBoolean(tipName, false);
	    }
}
