/*
 * Handles a failed configuration download on the helper's handler thread. After at least two
 * attempts it reverts the base URL switch, saves the config and opens the target anyway; after one
 * it shows a retry-later toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

import java.io.IOException;

class DownloadErrorTask
implements Runnable
{
    final DownloadDialogHelper owner;

    DownloadErrorTask(DownloadDialogHelper outer)
    {
        this.owner = outer;
    }

    @Override
    public void run()
    {
        owner.dismissWaitDialog();
        // Example: a failure on the first attempt only shows the toast; a failure on the retry
        // (count 2) falls back to the previous URLs.
        if (owner.attemptCount >= 2)
        {
            AppConfig account = AccountSession.getInstance().getAccount();
            account.restorePreviousUrls();
            account.setBaseUrlChanged(false);
            try {
                AppConfig.saveConfig(owner.activity, account);
            } catch (IOException e) {
                e.printStackTrace();
            }
            owner.launchTarget();
        } else {
            Toast.makeText(this.owner.activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
        }
    }
}
