/*
 * Shows a short fixed toast reading 授权失败 on the settings page's context; SettingsPage queues it
 * through runOnUiThread when authorization fails.
 */
package unnamed;

import android.widget.Toast;

class AuthFailToastRunnable implements Runnable
{

    final SettingsPage page;

    AuthFailToastRunnable(SettingsPage settingspage)
    {
        page = settingspage;
    }

    public void run()
    {
        Toast.makeText(page.context, "授权失败", Toast.LENGTH_SHORT).show();
    }
}
