package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.AccountManagementActivity;

public class AccountManagementStatusTask implements Runnable {
    final AccountManagementActivity activity;

    public AccountManagementStatusTask(AccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // On failure, close the loading dialog first, then show a short retry-later toast.
        this.activity.dismissLoadingDialog();
        Toast.makeText(this.activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
    }
}
