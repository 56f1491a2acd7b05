/*
 * Runnable that shows network_exception_retry_later as a short toast on the nickname screen. It
 * changes no other state.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.ModifyNickNameActivity;

/**
 * Shows the network error tip
 * @ClassName: ModifyNickNameErrorRunnable
 */
public class ModifyNickNameErrorRunnable implements Runnable {

    final ModifyNickNameActivity activity;

    public ModifyNickNameErrorRunnable(ModifyNickNameActivity activity) {
        this.activity = activity;
    }

    public void run () {
        Toast.makeText (activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT)
                .show ();
    }
}
