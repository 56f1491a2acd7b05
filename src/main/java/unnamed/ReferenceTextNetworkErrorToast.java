package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class ReferenceTextNetworkErrorToast implements Runnable {
    final ReferenceTextFragment owner;

    ReferenceTextNetworkErrorToast(ReferenceTextFragment owner) {
        this.owner = owner;
    }

    /**
     * Shows a short network retry message. The loading indicator is not touched.
     */
    @Override
    public void run() {
        Toast.makeText(owner.context, owner.context.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
    }
}
