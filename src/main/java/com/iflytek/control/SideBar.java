/*
 * Letter index drawn as 27 equal vertical slots. During a touch, the y position picks a slot: that
 * letter goes into the tip view, the bound ListView jumps to the letter's section, and the slot is
 * highlighted. On up or cancel, hideRunnable is posted 1000 ms later, and a new touch removes it
 * first. setSelectedLetter only moves the highlight and never scrolls the list.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import unnamed.HideBarRunnable;

/**
 * Letter index beside a contact list: "#" and A to Z from top to bottom. Touching a letter shows it
 * in the tip view and moves the list to the first row of that section, as the list adapter's
 * SectionIndexer gives it (sections are letter codes). The tip hides one second after the touch.
 */
public class SideBar extends View {

	/**
	 * Index 0, '#', also stands for any character that is not A to Z.
	 */
	private static final char[] LETTERS = { '#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
			'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	private ListView listView;

	private TextView tipView;

	/**
	 * The handler belongs to the thread that built the view; the hide task is posted to it.
	 */
	private Handler handler = new Handler();

	private Runnable hideRunnable = new HideBarRunnable(this, null);

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * At -1 nothing is highlighted until a touch or a setSelectedLetter call.
	 */
	private int selectedIndex = -1;

	/**
	 * True between down and up, while a dim background is drawn.
	 */
	private boolean touching = false;

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setTextAlign(Paint.Align.CENTER);
		setTextSize(12);
	}

	public static TextView getHintView(SideBar bar) {
		return bar.tipView;
	}

	public void setTipView(TextView tipView) {
		this.tipView = tipView;
	}

	public void bindListView(Context context, ListView listView) {
		this.listView = listView;
	}

	public void setListView(Context context, ListView listView) {
		bindListView(context, listView);
	}

	/**
	 * Highlights the letter of the rows now on top; other characters count as "#".
	 */
	public void setSelectedLetter(char letter) {
		// Lower case maps to the same slot: 'b' becomes 'B', index 2.
		int index = indexOf(Character.toUpperCase(letter));
		if (index != selectedIndex) {
			selectedIndex = index;
			invalidate();
		}
	}

	public void setCurrentLetter(char letter) {
		setSelectedLetter(letter);
	}

	/**
	 * The size is in sp.
	 */
	public void setTextSize(int size) {
		// The sp value is converted with the display metrics, so it scales with the user's font
		// size setting.
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				getResources().getDisplayMetrics()));
		invalidate();
	}

	private static int indexOf(char letter) {
		// The search starts at 1, so '#' is never matched directly, and anything outside A to Z
		// falls back to index 0.
		for (int i = 1; i < LETTERS.length; i++) {
			if (LETTERS[i] == letter) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			touching = true;
			// With a height of 540 and no padding, each slot is 20: y 45 gives index 2, 'B'.
			// Points above or below the view clamp to 0 or 26.
			float slot = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / LETTERS.length;
			int index = (int) ((event.getY() - getPaddingTop()) / slot);
			index = Math.max(0, Math.min(LETTERS.length - 1, index));
			// A pending hide is cancelled, so the tip stays visible while the finger moves.
			handler.removeCallbacks(hideRunnable);
			if (tipView != null) {
				tipView.setText(String.valueOf(LETTERS[index]));
				tipView.setVisibility(View.VISIBLE);
			}
			scrollListTo(LETTERS[index]);
			selectedIndex = index;
			invalidate();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			handler.postDelayed(hideRunnable, 1000);
			invalidate();
		}
		// Every event is consumed, so this view keeps receiving MOVE and UP.
		return true;
	}

	private void scrollListTo(char letter) {
		if (listView == null) {
			return;
		}
		Adapter adapter = listView.getAdapter();
		// Header rows wrap the list's adapter. The SectionIndexer is the wrapped one, and its
		// positions exclude headers, hence the header count added below.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof SectionIndexer) {
			// The letter's char code is passed as the section, so 'A' asks for section 65.
			int position = ((SectionIndexer) adapter).getPositionForSection(letter);
			// A negative position leaves the list where it is.
			if (position >= 0) {
				listView.setSelection(position + listView.getHeaderViewsCount());
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touching) {
			// A translucent black overlay marks the touch.
			canvas.drawColor(0x40000000);
		}
		float slot = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / LETTERS.length;
		float x = getWidth() / 2f;
		// ascent is negative, so this offset puts the midpoint of the glyphs at the middle of each
		// slot.
		float baselineOffset = (slot - paint.ascent() - paint.descent()) / 2;
		for (int i = 0; i < LETTERS.length; i++) {
			// The highlighted letter is drawn blue and bold; all others are grey.
			paint.setColor(i == selectedIndex ? Color.rgb(0x33, 0x99, 0xFF) : Color.GRAY);
			paint.setFakeBoldText(i == selectedIndex);
			canvas.drawText(String.valueOf(LETTERS[i]), x, getPaddingTop() + slot * i + baselineOffset, paint);
		}
	}
}
