/*
 * Handles a configuration download error for ConfigUpdateHandler. On the first attempt it flushes
 * listeners as failed and passes the error to the caller's listener. On a retry it reverts the URL
 * switch, marks the session logged in, saves, and carries on as after a success.
 */
package unnamed;

class HttpErrorTask implements Runnable
{
    final ConfigUpdateHandler owner;
    final int errorCode;
    final String errorMessage;

    HttpErrorTask(ConfigUpdateHandler outer, int code, String message)
    {
        this.owner = outer;
        this.errorCode = code;
        this.errorMessage = message;
    }
    @Override
    public void run() {
        AccountSession.getInstance().setBindPending(false);
        if (owner.attemptCount == 1)
        {
            AccountSession.getInstance().flushListeners(false);
            // Needs listener and request still set; reset clears both.
            owner.listener.onHttpRequestError(errorCode, owner.request.getRequestType(), errorMessage);
        }
        else
        {
            AppConfig account = AccountSession.getInstance().getAccount();
            account.restorePreviousUrls();
            account.setBaseUrlChanged(false);
            AccountSession.getInstance().setLoggedIn(true);
            owner.saveRecord(account);
            AccountSession.getInstance().flushListeners(true);
            boolean bIsDlg = owner.tryStartDownload(account);
            if (!bIsDlg)
                owner.dispatchResult(false);
            else if (owner.callback != null)
                owner.callback.onStarted();
        }
    }
}
