package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * Runnable that hides loading and shows the generic network error message.
 */
class NetworkErrorTask3 implements Runnable {

    final CreditUploadPage owner;


    NetworkErrorTask3(CreditUploadPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismissLoading();
        Toast.makeText(owner.context, owner.context.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
    }
}
