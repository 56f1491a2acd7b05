/*
 * On confirm, takes the staff at index from the adapter's currently shown items and stores it as
 * the selected staff. It then sends a DeleteStaffsRequest carrying the session's customer and
 * admin IDs, with that staff's caller as tag. The returned handle becomes the current request, and
 * a loading indicator is shown. Cancel does nothing.
 */
package unnamed;

import com.iflytek.ui.sh.staff.StaffManagementActivity;

import java.util.List;

public class StaffSubmitCallback implements ConfirmDialogCallback {
    final StaffManagementActivity activity;
    final int index;

    public StaffSubmitCallback(StaffManagementActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onConfirm() {
        // index must be valid for the adapter's list at confirm time, not only when the dialog was
        // built.
        List showedStaffItems = StaffManagementActivity.getStaffAdapter(activity).getItems();

        StaffManagementActivity.setSelectedStaff(activity, (StaffInfo) showedStaffItems.get(index));

        AppConfig session = AccountSession.getInstance().getAccount();
        DeleteStaffsRequest request = new DeleteStaffsRequest();
        request.setId(session.getCustomerId());
        request.setAdminId(session.getCustomerAdminId());
        request.setTag(StaffManagementActivity.getSelectedStaff(activity).getCaller());

        String url = request.getBaseUrl();
        StaffManagementActivity.setCurrentRequest(activity, RequestSender.sendRequest(request, StaffManagementActivity.getRequestListener(activity), url, activity));

        StaffManagementActivity.showLoading(activity);
    }

    @Override
    public void onCancel() {
    }

}
