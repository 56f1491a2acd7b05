package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.iflytek.shring.R;

import java.io.IOException;

/**
 * 该类等待软件从服务器那里下载配置信息（必要时显示等待对话框 TimeoutProgressDialog），
 * 然后启动目标页面。
 */
public class DownloadDialogHelper
implements DialogInterface.OnCancelListener, HttpRequestListener, DialogTimeoutListener
{
    private TimeoutProgressDialog waitDialog;
    /**
     * Set to 0 by begin and raised by each requestDownload; the posted tasks use it to tell the
     * first attempt from the retry.
     */
    int attemptCount = 0;
    private HttpRequest pendingTask;
    Activity activity;
    private Intent downloadIntent;
    private Intent playIntent;
    private int requestCode;
    private Handler mainHandler = new Handler();

    /**
     * Starts playIntent when the account allows SMS upload for the current SIM's subscriber id,
     * else downloadIntent, both with the same request code.
     */
    final void launchTarget()
    {
        SimManager simManager = SimManager.getInstance(activity);
        String imsi = simManager.getSubscriberId();

        boolean allow = AccountSession.getInstance().getAccount().isSmsUpAllowed(imsi);
        if (allow)
            activity.startActivityForResult(playIntent, requestCode);
        else
            activity.startActivityForResult(downloadIntent, requestCode);
    }

    /**
     * 功能：将返回的配置保存本地，然后启动目标页面
     */
    void handleRecord(AppConfig response)
    {
        dismissWaitDialog();
        String updateStatus = response.getNeedUpdate();
        if ((updateStatus != null) && (updateStatus.trim().length() > 0)) {
            int status = Integer.parseInt(updateStatus);
            // Only statuses 1 and 2 are stored; other numbers are ignored.
            if ((status == 1) || (status == 2)) {
                AccountSession.getInstance().setStatus(status);
            }
        }
        //保存配置
        try {
            AppConfig.saveConfig(activity, response);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Runs even when saving failed, since the merged config is already in memory.
        launchTarget();
    }

    /**
     * The retry passes false so the dialog from the first attempt stays up and no second dialog is
     * opened.
     */
    void requestDownload(boolean showDialog)
    {
        attemptCount += 1;
        ConfigRequest request = new ConfigRequest();
        request.setCustomerId(AccountSession.getInstance().getAccount().getCustomerCode());
        request.setDownFrom(activity.getString(R.string.downfrom));

        pendingTask = RequestSender.sendRequest(request, this, request.getBaseUrl(), activity);
        if (showDialog)
            showWaitDialog();
    }

    /**
     * 显示下载的时候的wait对话框。
     */
    private void showWaitDialog()
    {
        // The wait dialog gets twice the default timeout before onTimeout fires.
        waitDialog = new TimeoutProgressDialog(activity, TimeoutProgressDialog.getDefaultTimeout() * 2);
        waitDialog.setTimeoutListener(this);
        waitDialog.setOnCancelListener(this);
        waitDialog.show();
    }

    final void dismissWaitDialog()
    {
        if (waitDialog != null)
        {
            waitDialog.dismiss();
            // Cleared so a second dismiss, from an error after a timeout, does nothing.
            waitDialog = null;
        }
    }

    private void cancelDownload()
    {
        // Reverts the URL switch only on a logged-in session whose base URL changed, so a
        // cancelled retry leaves the old addresses in place.
        if (AccountSession.getInstance().isLoggedIn())
        {
            AppConfig account = AccountSession.getInstance().getAccount();
            if (account.getBaseUrlChanged())
            {
                account.restorePreviousUrls();
                account.setBaseUrlChanged(false);
            }
        }
        if (pendingTask != null)
        {
            pendingTask.cancel();
            pendingTask = null;
        }
    }

    public void begin(Activity activity, Intent downloadIntent, Intent playIntent, int requestCode)
    {
        this.activity = activity;
        this.requestCode = requestCode;
        this.downloadIntent = downloadIntent;
        this.playIntent = playIntent;
        //将attempt计数清零
        attemptCount = 0;

        if (AccountSession.getInstance().isLoggedIn()) {
            launchTarget();
        }
        else
            requestDownload(true);
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        cancelDownload();
    }

    @Override
    public void onHttpRequestCompleted(ApiResult response, int type)
    {
        mainHandler.post(new DownloadResultTask(this, response));
    }

    @Override
    public void onHttpRequestError(int errorCode, int subErrorCode, String errorMessage)
    {
        // The error details are dropped; DownloadErrorTask decides only from attemptCount.
        mainHandler.post(new DownloadErrorTask(this));
    }

    @Override
    public void onTimeout(TimeoutProgressDialog dialog, int timeout)
    {
        // Cancel comes first, so a late reply finds no pending request.
        cancelDownload();
        Toast.makeText(activity, R.string.network_timeout, Toast.LENGTH_SHORT).show();
    }
}
