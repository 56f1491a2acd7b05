/*
 * Callback that receives the row position whose status icon was tapped.
 */
package unnamed;

public interface StaffItemSelectListener {
	void onStaffItemSelected(int position);
}
