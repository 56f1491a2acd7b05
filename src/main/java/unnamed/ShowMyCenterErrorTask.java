/*
 * UI-thread task for the my-center screen that closes the loading dialog and shows a short
 * retry-later toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.MyCenterActivity;

public class ShowMyCenterErrorTask implements Runnable {

    final MyCenterActivity activity;

    public ShowMyCenterErrorTask(MyCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.dismissLoadingDialog();
        // Passes the resource id directly, so Toast resolves the string itself.
        Toast.makeText(this.activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
    }
}
