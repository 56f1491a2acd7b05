package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * Runnable that hides loading and shows the generic network error message.
 */
class CreditUploadNetworkErrorTask implements Runnable {

    final CreditUploadPage owner;


    CreditUploadNetworkErrorTask(CreditUploadPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismissLoading();
        Toast.makeText(owner.context, owner.context.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
    }
}
