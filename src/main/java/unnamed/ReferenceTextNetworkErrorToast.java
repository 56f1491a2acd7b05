package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class ReferenceTextNetworkErrorToast implements Runnable {
    final WriteTextDialog owner;

    ReferenceTextNetworkErrorToast(WriteTextDialog owner) {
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
