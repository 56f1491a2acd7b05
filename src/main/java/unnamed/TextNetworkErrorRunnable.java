/*
 * Runnable for a failed text request: it dismisses the loading dialog first, then shows a short
 * toast with the network-exception retry-later string.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.CreateTextActivity;

public class TextNetworkErrorRunnable implements Runnable {

    final CreateTextActivity activity;

    public TextNetworkErrorRunnable(CreateTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.dismissLoadingDialog();
        Toast.makeText(this.activity, this.activity.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
    }
}
