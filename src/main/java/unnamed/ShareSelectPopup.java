/*
 * Drop-down PopupWindow with four text entries; a click forwards the choice to the
 * ShareSelectListener and closes the popup. While a finger is down or moving on an entry, its text
 * takes the highlight color, and lifting or cancelling restores normalColor. The touch handler
 * returns false so that clicks still fire.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.shring.R;

public class ShareSelectPopup implements View.OnClickListener, View.OnTouchListener{
	private PopupWindow popup;
	private Context context;
	/**
	 * This width is converted from dp to pixels in initPopup, like the height below.
	 */
	private int popupWidth = 160;
	private TextView allText;
	private TextView sinaText;
	private TextView tencentText;
	private TextView phoneText;
	
	/**
	 * Both colors are read after initPopup, but touches only arrive once the popup is shown, when
	 * they are already set.
	 */
	private int normalColor;
	private int selectedColor;
	private ShareSelectListener callback;
	
	public ShareSelectPopup(Context context,ShareSelectListener callback){
		this.context = context;
		this.callback = callback;
		initPopup();
		normalColor = this.context.getResources().getColor(R.color.white);
		selectedColor = this.context.getResources().getColor(R.color.pull_title_menu_select_text_color);
	}
	
	private void initPopup(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.dymselect_popupwindow_layout, null);
		allText = (TextView)root.findViewById(R.id.dymselect_all);
		sinaText = (TextView)root.findViewById(R.id.dymselect_sina);
		tencentText = (TextView)root.findViewById(R.id.dymselect_tencent);
		phoneText = (TextView)root.findViewById(R.id.dymselect_phone);
		allText.setOnClickListener(this);
		sinaText.setOnClickListener(this);
		tencentText.setOnClickListener(this);
		phoneText.setOnClickListener(this);
		// Both sides are 160dp, and popupWidth keeps the converted pixel value.
		int popupHeight = DensityConvertUtil.dpToPx(160,DensityUtil.getDensity(context));
		popupWidth = DensityConvertUtil.dpToPx(160,DensityUtil.getDensity(context));
		popup = new PopupWindow(root,popupWidth,popupHeight);
		Drawable bg = context.getResources().getDrawable(R.drawable.transparent_background);
		// Outside-touchable needs a background drawable to close the popup on a tap outside it;
		// focusable lets it take keys such as back.
		popup.setBackgroundDrawable(bg);
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		allText.setOnTouchListener(this);
		sinaText.setOnTouchListener(this);
		tencentText.setOnTouchListener(this);
		phoneText.setOnTouchListener(this);
	}	
	
	/**
	 * Width in pixels, not dp.
	 */
	public int getPopupWidth(){
		return popupWidth;
	}
	
	/**
	 * Places the popup below anchor, shifted by xoff and yoff pixels.
	 */
	public void showAsDropDown(View anchor,int xoff,int yoff){
		if(null == popup){
			initPopup();
		}
		popup.showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void onClick(View v) {
		// Each entry calls its matching method when a callback is set; the popup closes after any
		// click, even with no callback.
		if(v == allText){
			if(null != callback){
				callback.onAllSelected();
			}
		}else if(v == sinaText){
			if(null != callback){
				callback.onSinaSelected();
			}
		}else if(v == tencentText){
			if(null != callback){
				callback.onTencentSelected();
			}
		}else if(v == phoneText){
			if(null != callback){
				callback.onPhoneSelected();
			}
		}
		if(null != this.popup){
			popup.dismiss();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    // DOWN and MOVE highlight, UP and CANCEL restore; other actions leave the color as it is.
	    if(v instanceof TextView){
	    	TextView text = (TextView)v;
	    	switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				text.setTextColor(selectedColor);
				break;
			case MotionEvent.ACTION_MOVE:
				text.setTextColor(selectedColor);
				break;
			case MotionEvent.ACTION_UP:
				text.setTextColor(normalColor);
				break;
			case MotionEvent.ACTION_CANCEL:
				text.setTextColor(normalColor);
				break;
			}
	    }
		// Returning false leaves the event unconsumed, so the click listener still receives it.
		return false;
	}
}
