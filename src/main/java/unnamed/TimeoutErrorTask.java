/*
 * UI-thread handler for a CreditUploadPage request error that closes the loading dialog and shows
 * a network retry toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class TimeoutErrorTask implements Runnable {

    final CreditUploadPage owner;


    TimeoutErrorTask(CreditUploadPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismissLoading();
        Toast.makeText(owner.context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
    }


}
