/*
 * Runnable that tells the user a binding succeeded and then reloads the settings page's binding
 * info; it shows a Toast, so run it on the UI thread.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class BindSuccessTask implements Runnable
{
    BindSuccessTask(SettingsPage settingspage)
    {
        owner = settingspage;
    }

    public void run()
    {
        Toast.makeText(owner.context, owner.context.getString(R.string.bind_success), Toast.LENGTH_LONG).show();
        owner.refreshBindings(); //刷新绑定信息
    }

    final SettingsPage owner;
}
