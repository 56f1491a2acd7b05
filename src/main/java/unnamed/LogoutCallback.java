/*
 * Confirm handler for the logout dialog. It clears the stored account's profile and business data
 * and saves them, then logs the page out and redraws its bindings from the cleared account.
 */
package unnamed;

import java.io.IOException;

class LogoutCallback implements ConfirmDialogCallback
{
    LogoutCallback(SettingsPage settingspage)
    {
        page = settingspage;
    }
    final SettingsPage page;

    public void onConfirm()
    {
        AppConfig account = AccountSession.getInstance().getAccount();
        if(account != null)
        {
            account.setExtra(null);
            account.setUserBusiness(null);
            try
            {
                AppConfig.saveConfig(page.context, account);
            }
            catch(IOException ioexception)
            {
                // A failed save is only printed; logout and the redraw still go ahead.
                ioexception.printStackTrace();
            }
        }
        page.logout();
        SettingsPage.refreshBindings(page);
    }

    public void onCancel()
    {
    }
}
