/*
 * Handles a configuration reply for DownloadDialogHelper: it merges a successful reply into the
 * account, marks the session logged in, and either retries against a changed base URL or saves and
 * launches.
 */
package unnamed;

class DownloadResultTask implements Runnable
{
    final DownloadDialogHelper owner;
    final ApiResult response;

    DownloadResultTask(DownloadDialogHelper outer, ApiResult result)
    {
        this.owner = outer;
        this.response = result;
    }

    @Override
    public void run() {
        if (response == null) {
            // A null reply goes through the helper's error path, which posts a DownloadErrorTask.
            owner.onHttpRequestError(0, 0, "");
        }
        else if (response.isSuccess()) {
            AppConfig account = AccountSession.getInstance().getAccount();
            account.mergeFrom((AppConfig)response);
            AccountSession.getInstance().setLoggedIn(true);
            // On the first attempt a changed base URL triggers one more request without a new
            // dialog; later attempts revert the change and finish with the old URLs.
            if (owner.attemptCount == 1)
            {
                if (account.getBaseUrlChanged())
                    owner.requestDownload(false);
                else
                    owner.handleRecord(account);
            }
            else
            {
                if (account.getBaseUrlChanged())
                {
                    account.restorePreviousUrls();
                    account.setBaseUrlChanged(false);
                }
                owner.handleRecord(account);
            }
        } else {
            owner.onHttpRequestError(0, 0, response.getReturnDesc());
        }
    }
}
