/*
 * Runnable run when fetching the share account's user name fails: with an active account whose
 * ring is enabled it shows bind failed, and otherwise it saves null login info.
 */
package unnamed;

class UserNameFailedTask
    implements Runnable
{

    UserNameFailedTask(UserNameListener usernamelistener)
    {
        this.owner = usernamelistener;
    }

    public void run()
    {
        AppConfig appconfig = AccountSession.getInstance().getAccount();
        if ((appconfig != null) && (!appconfig.isRingDisabled()))
            this.owner.owner.showBindFailed(null);
        else
            this.owner.owner.saveLoginInfo(null);
    }

    final UserNameListener owner;
}
