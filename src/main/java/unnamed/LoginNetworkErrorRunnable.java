/*
 * Runnable that shows the login activity a short toast with the network-exception retry-later
 * string resource, and takes no details from the failed request.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.ClientLoginActivity;

public class LoginNetworkErrorRunnable implements Runnable {

    final ClientLoginActivity activity;

    public LoginNetworkErrorRunnable(ClientLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, this.activity.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
    }
}
