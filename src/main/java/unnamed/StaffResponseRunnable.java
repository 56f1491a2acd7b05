/*
 * Handles a staff-screen response on the UI thread; StaffHttpCallback posts it only for non-null
 * results. A failure closes the loading dialog and shows the return code as a toast. The exception
 * is a failed staff list with description "1701", which switches the screen to its empty state.
 * Successes are dispatched on requestCode to the activity's static helpers.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.sh.staff.StaffManagementActivity;

class StaffResponseRunnable implements Runnable {
    final StaffHttpCallback owner;
    final ApiResult response;
    final int requestCode;

    StaffResponseRunnable(final StaffHttpCallback owner, final ApiResult response,
            final int requestCode) {
        this.owner = owner;
        this.response = response;
        this.requestCode = requestCode;
    }

    public void run() {
        if (!response.isSuccess()) {

            owner.activity.dismissLoadingDialog();

            if (163 == requestCode
                    && "1701".equals(response.getReturnDesc())) {
                StaffManagementActivity.setEmptyState(owner.activity, true);
            } else {
                Toast.makeText(owner.activity, response.getReturnCode(), Toast.LENGTH_LONG).show();
            }
        } else {
            int stype = requestCode;

            switch (stype) {
                // Staff list: stores the result, already sorted by StaffHttpCallback, and resets
                // the search state.
                case 163:
                    owner.activity.dismissLoadingDialog();
                    StaffManagementActivity.setStaffStore(owner.activity, (StaffListResult) response);
                    StaffManagementActivity.resetSearchStatic(owner.activity);
                    break;
                // Code 165: shows the return code, sets the staff from getStaffToDelete to status
                // "0", and redraws the list.
                case 165:
                    owner.activity.dismissLoadingDialog();

                    Toast.makeText(owner.activity, response.getReturnCode(), Toast.LENGTH_LONG).show();
                    StaffManagementActivity.getStaffToDelete(owner.activity).setStatus("0");
                    StaffManagementActivity.getStaffAdapter(owner.activity).notifyDataSetChanged();
                    break;
                // Code 167: removes the selected staff through removeSelected.
                case 167:
                    owner.activity.dismissLoadingDialog();

                    StaffManagementActivity.removeSelected(owner.activity);
                    break;
                // Code 78 keeps the loading dialog open and hands the SystemTimeResult to
                // deleteStaff.
                case 78:
                    SystemTimeResult systemTimeResult = (SystemTimeResult) response;
                    StaffManagementActivity.deleteStaff(owner.activity, systemTimeResult);

                    break;
                default:
                    owner.activity.dismissLoadingDialog();
                    break;
            }
        }
    }
}
