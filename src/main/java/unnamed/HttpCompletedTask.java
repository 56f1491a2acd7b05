/*
 * Handles the configuration download reply for ConfigUpdateHandler on its handler thread. On
 * success the reply is merged into the account and the session is marked logged in. A changed base
 * URL on the first attempt starts one more download and returns early, leaving bind pending set.
 * Otherwise the config is saved, listeners are flushed and the saved request is sent unless an
 * auth step starts. A failed or null reply clears bind pending and takes the error path.
 */
package unnamed;

class HttpCompletedTask
implements Runnable
{
    final ConfigUpdateHandler owner;
    final ApiResult response;

    HttpCompletedTask(ConfigUpdateHandler outer, ApiResult result)
    {
        owner = outer;
        response = result;
    }

    @Override
    public void run()
    {
        if (response != null) {
            if (response.isSuccess())
            {
                AppConfig config = AccountSession.getInstance().getAccount();
                AppConfig result = (AppConfig)response;
                config.mergeFrom(result);
                AccountSession.getInstance().setLoggedIn(true);
                // startDownloadFrom raises attemptCount to 2, so the reply to the retry skips this
                // branch.
                if ((config.getBaseUrlChanged()) && (owner.attemptCount <= 1))
                {
                    owner.startDownloadFrom();
                    config.setBaseUrlChanged(false);
                    owner.sendPushBroadcast(config);
                    return;
                }
                AccountSession.getInstance().setBindPending(false);
                // A reply to the retry reverts the URL switch before saving.
                if (owner.attemptCount > 1) {
                    config.restorePreviousUrls();
                    config.setBaseUrlChanged(false);
                }
                owner.saveRecord(config);
                AccountSession.getInstance().flushListeners(true);
                // Given the server reply, not the merged config, so only the reply's needUpdate
                // decides.
                boolean bIsDlg = owner.tryStartDownload(result);
                if (!bIsDlg) {
                    owner.dispatchResult(false);
                }
                else if (owner.callback != null) {
                    owner.callback.onStarted();
                }
                owner.sendPushBroadcast(config);
            }
            else
            {
                AccountSession.getInstance().setBindPending(false);
                owner.postError(-1, 0, response.getReturnDesc());
            }
        }
        else {
            AccountSession.getInstance().setBindPending(false);
            // Goes through postError, which posts an HttpErrorTask.
            owner.onHttpRequestError(-1, 0, "");
        }
    }
}
