/*
 * Parcelable creator that rebuilds MyAbsSpinner.SavedState from a parcel and creates typed arrays
 * of it, as Android requires when restoring view state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.control.MyAbsSpinner;

/**
 * Creator for the SavedState.
 */
public final class SavedStateCreator implements Parcelable.Creator {

	@Override
	public MyAbsSpinner.SavedState createFromParcel(Parcel source) {
		return new MyAbsSpinner.SavedState(source);
	}

	@Override
	public MyAbsSpinner.SavedState[] newArray(int size) {
		return new MyAbsSpinner.SavedState[size];
	}
}
