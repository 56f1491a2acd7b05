/*
 * Abstract spinner base that holds the adapter, sizes itself from the selected item's view, and
 * keeps a position-keyed store of detached views for the next layout to reuse. setAdapter swaps
 * the data observer and resets the selection to the first item or to none. onMeasure stores its
 * resolved sizes and padding in fields that the subclass reads when it places children. Within one
 * pass, views go into the store through recycleAllViews or recycleView, come out once through
 * getScrapView, and the leftovers are dropped by clearScrapViews. Saved state carries the selected
 * row id and position, so a restore can find that row again on the next layout.
 */
package com.iflytek.control;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.SpinnerAdapter;

import unnamed.AdapterDataObserver;
import unnamed.SavedStateCreator;

/**
 * Trimmed copy of the platform AbsSpinner: adapter, measuring, selection and the views kept
 * between layouts. Subclasses place the children in layout(int, boolean).
 */
public abstract class MyAbsSpinner extends MyAdapterView<SpinnerAdapter> {

	/**
	 * Only setAdapter assigns this, and it also moves the observer registration to the new
	 * adapter.
	 */
	SpinnerAdapter adapter;

	/**
	 * Despite the names, these hold the sizes resolveSize returned at the end of onMeasure.
	 * MyGallery's setUpChild passes them to getChildMeasureSpec.
	 */
	int heightMeasureSpec;

	int widthMeasureSpec;

	/**
	 * Refilled from the view's padding on every onMeasure, so layout code sees the padding as of
	 * the last measure.
	 */
	final Rect spinnerPadding = new Rect();

	/**
	 * Keyed by adapter position. getScrapView removes an entry when it hands it out, so the same
	 * view is never added twice.
	 */
	private final SparseArray<View> scrapViews = new SparseArray<View>();

	/**
	 * Created and registered in setAdapter. It is unregistered from the old adapter before a new
	 * one replaces it.
	 */
	private DataSetObserver dataSetObserver;

	public MyAbsSpinner(Context context) {
		super(context);
		// A ViewGroup skips its own drawing by default. Clearing willNotDraw lets this view draw
		// itself.
		setFocusable(true);
		setWillNotDraw(false);
	}

	public MyAbsSpinner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyAbsSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
		setWillNotDraw(false);
	}

	/**
	 * Subclasses rebuild and place the children here. MyGallery's onLayout calls it with delta 0
	 * and animate false.
	 */
	abstract void layout(int delta, boolean animate);

	@Override
	public SpinnerAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		// The observer must come off the old adapter before the reference is lost, or that adapter
		// would keep notifying this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
			resetList();
		}
		this.adapter = adapter;
		oldSelectedPosition = INVALID_POSITION;
		oldSelectedRowId = INVALID_ROW_ID;
		if (adapter != null) {
			oldItemCount = itemCount;
			itemCount = adapter.getCount();
			checkFocus();
			dataSetObserver = new AdapterDataObserver(this);
			adapter.registerDataSetObserver(dataSetObserver);
			// A 5-item adapter starts at position 0, and an empty one gets INVALID_POSITION. The
			// selection is only reported once a later layout or check sees it change.
			int position = itemCount > 0 ? 0 : INVALID_POSITION;
			setSelectedPositionInt(position);
			setNextSelectedPositionInt(position);
			if (itemCount == 0) {
				checkSelectionChanged();
			}
		} else {
			checkFocus();
			resetList();
			checkSelectionChanged();
		}
		// A layout is always requested, so the children are rebuilt from the new adapter, or
		// removed when there is none.
		requestLayout();
	}

	/**
	 * Clears the children, both selections and the sync flags. It leaves itemCount and the scrap
	 * store unchanged.
	 */
	void resetList() {
		dataChanged = false;
		needSync = false;
		removeAllViewsInLayout();
		oldSelectedPosition = INVALID_POSITION;
		oldSelectedRowId = INVALID_ROW_ID;
		setSelectedPositionInt(INVALID_POSITION);
		setNextSelectedPositionInt(INVALID_POSITION);
		invalidate();
	}

	/**
	 * The selected item's view gives the preferred size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		spinnerPadding.set(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		// Pending data changes are settled first, so the position read below is the re-synced one.
		if (dataChanged) {
			handleDataChanged();
		}
		int preferredHeight = 0;
		int preferredWidth = 0;
		boolean needsMeasuring = true;
		int selected = getSelectedItemPosition();
		if (selected >= 0 && adapter != null && selected < adapter.getCount()) {
			View view = getScrapView(selected);
			if (view == null) {
				view = adapter.getView(selected, null, this);
			}
			if (view != null) {
				// The measured view is kept in the store, so the layout that follows can take it
				// again instead of asking the adapter for a new one.
				scrapViews.put(selected, view);
				if (view.getLayoutParams() == null) {
					// setLayoutParams requests a layout. The flag makes the requestLayout override
					// drop that request.
					blockLayoutRequests = true;
					view.setLayoutParams(generateDefaultLayoutParams());
					blockLayoutRequests = false;
				}
				measureChild(view, widthMeasureSpec, heightMeasureSpec);
				preferredHeight = view.getMeasuredHeight() + spinnerPadding.top + spinnerPadding.bottom;
				preferredWidth = view.getMeasuredWidth() + spinnerPadding.left + spinnerPadding.right;
				needsMeasuring = false;
			}
		}
		// Without a view, the height is only the vertical padding. The width is the horizontal
		// padding in UNSPECIFIED mode and otherwise stays 0 until the minimum check.
		if (needsMeasuring) {
			preferredHeight = spinnerPadding.top + spinnerPadding.bottom;
			if (widthMode == MeasureSpec.UNSPECIFIED) {
				preferredWidth = spinnerPadding.left + spinnerPadding.right;
			}
		}
		// For example, a child 40 high with padding 4 and 4 gives 48; a suggested minimum of 60
		// wins. resolveSize then fits the result to the parent's spec.
		preferredHeight = Math.max(preferredHeight, getSuggestedMinimumHeight());
		preferredWidth = Math.max(preferredWidth, getSuggestedMinimumWidth());
		heightMeasureSpec = resolveSize(preferredHeight, heightMeasureSpec);
		widthMeasureSpec = resolveSize(preferredWidth, widthMeasureSpec);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		this.heightMeasureSpec = heightMeasureSpec;
		this.widthMeasureSpec = widthMeasureSpec;
	}

	@Override
	public void setSelection(int position) {
		// Only the next selection changes here. The layout that follows copies it into
		// selectedPosition.
		setNextSelectedPositionInt(position);
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		// The child index is the position minus firstPosition. Selected position 7 with
		// firstPosition 5 returns child 2, or null if that position has no child.
		if (itemCount > 0 && selectedPosition >= 0) {
			return getChildAt(selectedPosition - firstPosition);
		}
		return null;
	}

	@Override
	public void requestLayout() {
		if (!blockLayoutRequests) {
			super.requestLayout();
		}
	}

	void recycleAllViews() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			// The store key is the adapter position, firstPosition plus the child index.
			scrapViews.put(firstPosition + i, getChildAt(i));
		}
	}

	void recycleView(int position, View view) {
		scrapViews.put(position, view);
	}

	/**
	 * A kept view is handed out once.
	 */
	View getScrapView(int position) {
		View view = scrapViews.get(position);
		if (view != null) {
			scrapViews.delete(position);
		}
		return view;
	}

	/**
	 * Views detached for reuse and not taken again are removed for good.
	 */
	void clearScrapViews() {
		for (int i = 0; i < scrapViews.size(); i++) {
			View view = scrapViews.valueAt(i);
			if (view != null) {
				removeDetachedView(view, true);
			}
		}
		scrapViews.clear();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState ss = new SavedState(super.onSaveInstanceState());
		ss.selectedId = getSelectedItemId();
		// A position is saved only when the row id is valid, otherwise INVALID_POSITION.
		ss.position = ss.selectedId >= 0 ? getSelectedItemPosition() : INVALID_POSITION;
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// With a valid id, the dataChanged and needSync flags make the next measure or layout
		// search for syncRowId, starting near syncPosition.
		if (ss.selectedId >= 0) {
			dataChanged = true;
			needSync = true;
			syncRowId = ss.selectedId;
			syncPosition = ss.position;
			requestLayout();
		}
	}

	public static class SavedState extends BaseSavedState {

		/**
		 * Parcelable requires a static field named CREATOR to rebuild this class from a Parcel.
		 */
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		long selectedId;

		int position;

		SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel in) {
			super(in);
			// Fields are read in the order writeToParcel writes them: first the long, then the
			// int.
			selectedId = in.readLong();
			position = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeLong(selectedId);
			out.writeInt(position);
		}
	}
}
