/*
 * UI-thread handler for the reply that supplies an upload path to CreditUploadPage. A failure, a
 * blank path or a missing reply each close the loading dialog and show a toast. A usable path is
 * stored in uploadInfo when that exists, and startUpload then begins the next stage.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class ResultTask implements Runnable {

    final CreditUploadPage owner;

    final UploadPathResponse result;


    ResultTask(CreditUploadPage owner, UploadPathResponse result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (result != null) {
            if (!result.isSuccess()) {
                owner.dismissLoading();
                Toast.makeText(owner.context, result.getMessage(),
                        Toast.LENGTH_SHORT).show();
            } else {
                String path = result.getPath();
                // A path of only spaces counts as missing; for example, "  " trims to empty.
                if (path == null || "".equals(path.trim())) {
                    owner.dismissLoading();
                    Toast.makeText(owner.context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
                } else {
                    if (owner.uploadInfo != null)
                        owner.uploadInfo.setPath(path);

                    // The loading dialog is not dismissed on this branch, so it stays up while the
                    // upload starts.
                    owner.startUpload();
                }
            }
        } else {
            owner.dismissLoading();
            Toast.makeText(owner.context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
        }
    }
}
