/*
 * Abstract adapter-backed ViewGroup that tracks two selections, each with a row id taken from the
 * adapter: the one laid out now and the one the next layout should show. Public getters report the
 * pending one. When data changes, rememberSyncState saves the selected row id. handleDataChanged
 * then finds that id near its old position, or else clamps the old position into range.
 * checkSelectionChanged compares the selection with the last reported one and calls the item
 * callback directly, or through a posted handler while a layout is running. The static helpers let
 * other classes save, restore and fire selection.
 */
package com.iflytek.control;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import unnamed.DeferredLayoutHandler;
import unnamed.ItemCallback;
import unnamed.ItemClickCallback;

/**
 * Trimmed copy of the platform AdapterView: selection bookkeeping and callbacks for MyAbsSpinner
 * and MyGallery. AdapterDataObserver keeps the counts and the selection in step with the adapter.
 */
public abstract class MyAdapterView<T extends Adapter> extends ViewGroup {

	public static final int INVALID_POSITION = -1;

	/**
	 * Long.MIN_VALUE marks "no row". getItemIdAtPosition returns it for negative positions or when
	 * there is no adapter.
	 */
	public static final long INVALID_ROW_ID = Long.MIN_VALUE;

	/**
	 * The adapter position shown by child 0, so child i shows position firstPosition + i.
	 */
	public int firstPosition = 0;

	public int itemCount;

	public int oldItemCount;

	public boolean dataChanged;

	/**
	 * selectedPosition is what the current layout shows. nextSelectedPosition below is what the
	 * next layout will show.
	 */
	public int selectedPosition = INVALID_POSITION;

	public long selectedRowId = INVALID_ROW_ID;

	public int nextSelectedPosition = INVALID_POSITION;

	public long nextSelectedRowId = INVALID_ROW_ID;

	/**
	 * While needSync is set, setNextSelectedPositionInt also copies each new choice into
	 * syncPosition and syncRowId.
	 */
	public boolean needSync = false;

	int syncPosition;

	long syncRowId = INVALID_ROW_ID;

	/**
	 * The last selection reported to the callbacks. checkSelectionChanged compares against these
	 * pair values.
	 */
	int oldSelectedPosition = INVALID_POSITION;

	long oldSelectedRowId = INVALID_ROW_ID;

	/**
	 * Set by MyGallery during onLayout, so selection callbacks raised inside layout are posted
	 * rather than called.
	 */
	boolean inLayout = false;

	/**
	 * While set, requestLayout calls are dropped, and selection callbacks are deferred as during
	 * layout.
	 */
	boolean blockLayoutRequests = false;

	ItemCallback itemCallback;

	ItemClickCallback itemClickCallback;

	private DeferredLayoutHandler selectionNotifier;

	public MyAdapterView(Context context) {
		super(context);
	}

	public MyAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public abstract View getSelectedView();

	public abstract void setSelection(int position);

	public void setItemCallback(ItemCallback callback) {
		itemCallback = callback;
	}

	public void setOnItemSelectedListener(ItemCallback callback) {
		setItemCallback(callback);
	}

	public void setItemClickCallback(ItemClickCallback callback) {
		itemClickCallback = callback;
	}

	public void setOnItemClickListener(ItemClickCallback callback) {
		setItemClickCallback(callback);
	}

	/**
	 * Returns true only when a click callback is set, and plays the click sound before calling it.
	 */
	public boolean performItemClick(View view, int position, long id) {
		if (itemClickCallback != null) {
			playSoundEffect(SoundEffectConstants.CLICK);
			itemClickCallback.onItemClick(this, view, position, id);
			return true;
		}
		return false;
	}

	/**
	 * Returns the pending selection, so a setSelection call shows here even before the layout that
	 * applies it.
	 */
	public int getSelectedItemPosition() {
		return nextSelectedPosition;
	}

	public long getSelectedItemId() {
		return nextSelectedRowId;
	}

	public int getCount() {
		return itemCount;
	}

	long getItemIdAtPosition(int position) {
		T adapter = getAdapter();
		// A negative position or a missing adapter gives INVALID_ROW_ID; any other position is
		// passed to the adapter.
		return (adapter == null || position < 0) ? INVALID_ROW_ID : adapter.getItemId(position);
	}

	public static Parcelable saveState(MyAdapterView view) {
		return view.onSaveInstanceState();
	}

	public static void restoreState(MyAdapterView view, Parcelable state) {
		view.onRestoreInstanceState(state);
	}

	public static void fireSelection(MyAdapterView view) {
		view.fireOnSelected();
	}

	/**
	 * An empty adapter leaves nothing to focus.
	 */
	public void checkFocus() {
		T adapter = getAdapter();
		boolean empty = adapter == null || adapter.getCount() == 0;
		// With no adapter or no items, the view can take focus neither by key nor by touch.
		super.setFocusableInTouchMode(!empty);
		super.setFocusable(!empty);
	}

	public void checkSelectionChanged() {
		// The row id is compared too, so a different row that lands on the same index still counts
		// as a change.
		if (selectedPosition != oldSelectedPosition || selectedRowId != oldSelectedRowId) {
			selectionChanged();
			oldSelectedPosition = selectedPosition;
			oldSelectedRowId = selectedRowId;
		}
	}

	/**
	 * During layout the callback is deferred to DeferredLayoutHandler, which waits for the data to
	 * settle.
	 */
	void selectionChanged() {
		if (itemCallback != null) {
			if (inLayout || blockLayoutRequests) {
				// One handler is created lazily and reused; it posts itself.
				if (selectionNotifier == null) {
					selectionNotifier = new DeferredLayoutHandler(this, null);
				}
				selectionNotifier.post(selectionNotifier);
			} else {
				fireOnSelected();
			}
		}
	}

	private void fireOnSelected() {
		if (itemCallback == null) {
			return;
		}
		int selection = getSelectedItemPosition();
		// A negative selection is reported through onEmpty instead of onItemSelected.
		if (selection >= 0) {
			itemCallback.onItemSelected(this, getSelectedView(), selection, getAdapter().getItemId(selection));
		} else {
			itemCallback.onEmpty(this);
		}
	}

	/**
	 * Keeps the selected row id, so the next layout can find the row again after a data change.
	 */
	public void rememberSyncState() {
		// Nothing is saved when there are no children.
		if (getChildCount() > 0) {
			needSync = true;
			if (selectedPosition >= 0) {
				syncRowId = nextSelectedRowId;
				syncPosition = nextSelectedPosition;
			} else {
				// With no selection, the first visible row anchors the search instead.
				syncPosition = firstPosition;
				syncRowId = getItemIdAtPosition(firstPosition);
			}
		}
	}

	void handleDataChanged() {
		// Relies on itemCount already holding the adapter's new count.
		int count = itemCount;
		boolean found = false;
		if (count > 0) {
			int newPos;
			if (needSync) {
				// needSync is cleared first, so the setNextSelectedPositionInt call below no
				// longer rewrites the sync pair.
				needSync = false;
				newPos = findSyncPosition();
				if (newPos >= 0) {
					setNextSelectedPositionInt(newPos);
					found = true;
				}
			}
			if (!found) {
				newPos = getSelectedItemPosition();
				// For example, position 9 with 6 items becomes 5, and -1 becomes 0.
				if (newPos >= count) {
					newPos = count - 1;
				}
				if (newPos < 0) {
					newPos = 0;
				}
				setNextSelectedPositionInt(newPos);
				found = true;
			}
		}
		// Only reached when the adapter is empty: both selections are cleared, and the check
		// reports the change if the last reported selection differed.
		if (!found) {
			selectedPosition = INVALID_POSITION;
			selectedRowId = INVALID_ROW_ID;
			nextSelectedPosition = INVALID_POSITION;
			nextSelectedRowId = INVALID_ROW_ID;
			needSync = false;
			checkSelectionChanged();
		}
	}

	/**
	 * Searches outwards from the old position for the remembered row id.
	 */
	int findSyncPosition() {
		T adapter = getAdapter();
		if (adapter == null || itemCount == 0 || syncRowId == INVALID_ROW_ID) {
			return INVALID_POSITION;
		}
		// The seed is clamped into range. With seed 3 and 6 items, the loop checks 3, then 4 and
		// 2, 5 and 1, then 0, preferring the higher index at equal distance.
		int seed = Math.max(0, Math.min(itemCount - 1, syncPosition));
		for (int d = 0; seed + d < itemCount || seed - d >= 0; d++) {
			if (seed + d < itemCount && adapter.getItemId(seed + d) == syncRowId) {
				return seed + d;
			}
			if (seed - d >= 0 && adapter.getItemId(seed - d) == syncRowId) {
				return seed - d;
			}
		}
		return INVALID_POSITION;
	}

	void setSelectedPositionInt(int position) {
		selectedPosition = position;
		selectedRowId = getItemIdAtPosition(position);
	}

	void setNextSelectedPositionInt(int position) {
		nextSelectedPosition = position;
		nextSelectedRowId = getItemIdAtPosition(position);
		// While a sync is pending, the new choice replaces the remembered row, so a later data
		// change follows it.
		if (needSync && position >= 0) {
			syncPosition = position;
			syncRowId = nextSelectedRowId;
		}
	}
}
