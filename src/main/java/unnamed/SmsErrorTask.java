/*
 * UI-thread handler for a failed RegisterSecondPage request that closes the loading dialog and
 * shows a network retry toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class SmsErrorTask implements Runnable {

    final RegisterSecondPage page;

    SmsErrorTask(RegisterSecondPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.dismissLoading();
        Toast.makeText(page.context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
    }
}
