package com.iflytek.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import unnamed.HorizontalScrollSettleTask;
import unnamed.HorizontalScrollListener;

public class CustomHorizontalScrollView extends HorizontalScrollView {
	
	private Runnable scrollCheckRunnable;
	/**
	 * Public and mutable; setScrollState accepts any int, not just these two.
	 */
	public static int STATE_IDLE = 0;
	public static int STATE_SCROLLING = 1;
	private int scrollState;
	private HorizontalScrollListener scrollListener;
	private int lastScrollX;
	private int scrollCheckDelay = 100;
	private int contentWidth = 0;
	
	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollState = STATE_IDLE;
		scrollCheckRunnable = new HorizontalScrollSettleTask(this);
	}

	// Static accessors for the view's private state
	public static int getLastScrollX(CustomHorizontalScrollView view) {
		return view.lastScrollX;
	}

	public static int setLastScrollX(CustomHorizontalScrollView view, int lastScrollX) {
		view.lastScrollX = lastScrollX;
		return lastScrollX;
	}

	public static HorizontalScrollListener getScrollListener(CustomHorizontalScrollView view) {
		return view.scrollListener;
	}

	public static int getScrollState(CustomHorizontalScrollView view) {
		return view.scrollState;
	}

	public static int getContentWidth(CustomHorizontalScrollView view) {
		return view.contentWidth;
	}

	public static Runnable getScrollCheckRunnable(CustomHorizontalScrollView view) {
		return view.scrollCheckRunnable;
	}

	public static int getScrollCheckDelay(CustomHorizontalScrollView view) {
		return view.scrollCheckDelay;
	}
	
	/**
	 * Sums child widths only while contentWidth is not positive, so the result is cached until
	 * resetContentWidth. Children 300 and 500 wide give 800; children not yet laid out (width 0)
	 * leave 0, so the next call retries.
	 */
	private void updateContentWidth() {
		int i;
		if (this.contentWidth <= 0) {			
			for (i = 0; i < this.getChildCount(); i++) {
				this.contentWidth += this.getChildAt(i).getWidth();
			}
		}
	}
	
	public void startScrollCheck() {
		// Records X before the check is posted to run scrollCheckDelay (100 ms) later.
		lastScrollX = getScrollX();	
		postDelayed(scrollCheckRunnable, scrollCheckDelay); 
		updateContentWidth();
	}
	
	public void setScrollState(int scrollState) {
		this.scrollState = scrollState;
	}
	
	public void setScrollListener(HorizontalScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public void resetContentWidth() {
		contentWidth = 0;
	}

}
