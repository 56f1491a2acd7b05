/*
 * Runnable that dismisses the settings page's loading dialog and then shows the retry-later
 * network error toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class RetryToastTask implements Runnable
{
    RetryToastTask(SettingsPage settingspage)
    {
        owner = settingspage;
    }

    public void run()
    {
        owner.dismissLoading();
        Toast.makeText(owner.context, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
    }

    final SettingsPage owner;
}
