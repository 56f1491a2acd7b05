/*
 * Keeps a MyAdapterView in step with its adapter. onInvalidated zeroes the view's count and clears
 * its selection, saving the view's state first when ids are stable. A later onChanged reloads the
 * count and restores that saved state once if the list goes from empty to filled; otherwise it
 * asks the view to remember its sync state.
 */
package unnamed;

import android.database.DataSetObserver;
import android.os.Parcelable;

import com.iflytek.control.MyAdapterView;

public class AdapterDataObserver extends DataSetObserver {
  final MyAdapterView adapterView;

private Parcelable savedState = null;
	
	public AdapterDataObserver(MyAdapterView paramMyAdapterView) {
		adapterView = paramMyAdapterView;
	}
	
	public void onChanged() {
		adapterView.dataChanged = true;
		adapterView.oldItemCount = adapterView.itemCount;
		adapterView.itemCount = adapterView.getAdapter().getCount();
		// The restore needs stable ids, a pending save and an empty-to-filled change; the save is
		// then dropped, so it is used at most once.
		if ((adapterView.getAdapter().hasStableIds())&&(savedState != null)&&(adapterView.oldItemCount == 0)&&(adapterView.itemCount > 0)) {
			MyAdapterView.restoreState(adapterView, savedState);
			savedState = null;
		} else {
			adapterView.rememberSyncState();
		}
		adapterView.checkFocus();
		adapterView.requestLayout();
	}

	public void onInvalidated() {
		adapterView.dataChanged = true;
		if (adapterView.getAdapter().hasStableIds()) {
			// saveState runs before the fields below are reset, so it sees the view as it was.
			savedState = MyAdapterView.saveState(adapterView);
		}
		adapterView.oldItemCount = adapterView.itemCount;
		adapterView.itemCount = 0;
		adapterView.selectedPosition = -1;
		// Long.MIN_VALUE is the no-row id paired with position -1.
		adapterView.selectedRowId = (-9223372036854775808L);
		adapterView.nextSelectedPosition = -1;
		adapterView.nextSelectedRowId = (-9223372036854775808L);
		adapterView.needSync = false;
		adapterView.checkSelectionChanged();
		adapterView.checkFocus();
		adapterView.requestLayout();
	}
}
