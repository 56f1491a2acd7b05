/*
 * Reports a result code from the text dialog's work creation: the progress dialog is closed first,
 * then -2 shows the storage tip and -1 shows a fixed failure toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class ToastResultTask implements Runnable {
    final WriteTextDialog owner;
    final int resultCode;

    ToastResultTask(WriteTextDialog owner, int resultCode) {
        this.owner = owner;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        owner.dismissProgressDialog();
        // Any other code shows no toast.
        switch (resultCode) {
            case -2:
                Toast.makeText(owner.context, R.string.sd_no_storage_tips, Toast.LENGTH_SHORT).show();
                return;
            case -1:
                Toast.makeText(owner.context, "\u4f5c\u54c1\u521b\u5efa\u5931\u8d25", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
