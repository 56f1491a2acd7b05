/*
 * Sends a caller's request only after the account session has a configuration. start() resets
 * earlier work and saves the request, listener and context. If the session is not logged in, it
 * first downloads a configuration through startDownloadFrom and gives it triple the default
 * timeout; otherwise dispatchResult sends the request at once. Download replies are posted to
 * mainHandler as HttpCompletedTask or HttpErrorTask, which read and change this object's package
 * fields. Every request sent goes into taskGroup, so one cancel stops them all. mainHandler is
 * bound to the Looper of the thread that builds this object.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.iflytek.shring.R;

import java.io.IOException;

public class ConfigUpdateHandler implements HttpRequestListener
{
    /** 最后一次请求*/
    BaseRequest request;
    /** 临时保存HttpRequestListener供继续使用 */
    HttpRequestListener listener;
    private Context context;
    /**
     * Made on the first start and then reused; its cancel also clears its children.
     */
    private RequestGroup taskGroup = null;
    private int timeoutMs = 0;
    /**
     * Raised by each startDownloadFrom; the result tasks compare it with 1 to tell the first
     * download from a retry against a new URL.
     */
    int attemptCount = 0;
    private Handler mainHandler = new Handler();
    /** 外部回调接口 */
    UpdateCallback callback = null;

    public ConfigUpdateHandler(UpdateCallback callback)
    {
        this.callback = callback;
    }

    /**
     * 处理HTTP请求错误，交给主线程处理
     * @param status 错误码
     * @param type 未使用
     * @param responseText 错误描述
     */
    final void postError(int status, int type, String responseText)
    {
        // The type argument is dropped; only the status and text reach HttpErrorTask.
        this.mainHandler.post(new HttpErrorTask(this, status, responseText));
    }

    /**
     * 尝试启动鉴权/下载流程。
     */
    boolean tryStartDownload(AppConfig config) {
        // Returns true only when needUpdate is 1 or 2, no request is held or it is cacheable, and
        // handleAuth accepts. Example: "2" with request null calls handleAuth(2, this), while a
        // blank value returns false.
        boolean setupOk = false;
        String status = config.getNeedUpdate();
        if ((status != null) && (status.trim().length() > 0))
        {
            int value = Integer.parseInt(status);
            if ((value == 1) || (value == 2))
            {
                if ((this.request == null) || (this.request.isCacheable())) {
                    setupOk = AccountSession.getInstance().handleAuth(value, this);
                }
                else {
                    // A non-cacheable request only records the status and returns false, so
                    // callers send the request directly.
                    AccountSession.getInstance().updateStatus(value);
                }
            }

        }

        return setupOk;
    }

    /**
     * 保存配置数据
     */
    void saveRecord(AppConfig config)
    {
        try {
            AppConfig.saveConfig(this.context, config);
        }
        catch (IOException e)
        {
            // A failed save is printed and ignored, so the caller goes on with the in-memory
            // config.
            e.printStackTrace();
        }
    }

    void dispatchResult(boolean bind) {
        HttpRequest task = RequestSender.sendRequest(this.request, this.listener, this.request.getBaseUrl(), this.context);
        taskGroup.addChild(task);

        // onCompleted fires only on the complete() path, which passes true.
        if ((bind) && (callback != null))
            callback.onCompleted();
    }

    final void sendPushBroadcast(AppConfig config)
    {
        if ((!config.isRingAvailable()) || (this.context == null)) {
            return;
        }
        Intent intent = new Intent("update_pushinfo_ui");
        this.context.sendBroadcast(intent);
    }

    final void startDownloadFrom() {
        // Cancelling first unhooks this handler from AccountSession and stops older children, so
        // only the new download reports back.
        this.taskGroup.cancel();
        this.attemptCount += 1;
        ConfigRequest request = new ConfigRequest();
        request.setCustomerId(AccountSession.getInstance().getAccount().getCustomerCode());
        request.setDownFrom(this.context.getString(R.string.downfrom));

        HttpRequest task = RequestSender.sendRequest(request, this, request.getBaseUrl(), this.context);
        taskGroup.addChild(task);
    }

    public HttpRequest start(BaseRequest request, HttpRequestListener listener, String baseUrl, Context context)
    {
        //先重置
        this.reset();

        if (this.taskGroup == null)
            this.taskGroup = new RequestGroup(this);
        //保存参数，供后续使用
        this.context = context;
        this.request = request;
        this.listener = listener;

        //超时
        timeoutMs = (TimeoutProgressDialog.getDefaultTimeout());
        //判断是否已经得到了登录状态
        boolean loggedIn = AccountSession.getInstance().isLoggedIn();
        AccountSession.getInstance().refreshState();
        if (!loggedIn) {
            Logger.log("jdoe", "运行时配置没有完成，没有更新");
            // Stays set while the download runs; the result tasks or reset clear it.
            AccountSession.getInstance().setBindPending(true);
            timeoutMs = (TimeoutProgressDialog.getDefaultTimeout() * 3);

            startDownloadFrom();
        } else {
            Logger.log("jdoe", "运行时配置已经完成，已经更新");
            dispatchResult(false);
        }

        // Returning the group lets the caller's cancel stop the download and the later request
        // together.
        return taskGroup;
    }

    public void complete()
    {
        dispatchResult(true);
    }


    public void handleResult(boolean success) {
        if (success)
            dispatchResult(false);
        else
            postError(-1, this.request.getRequestType(), "");
    }

    public int getTimeout()
    {
        return timeoutMs;
    }

    public void reset()
    {
        if (taskGroup != null)
            taskGroup.cancel();
        request = null;
        listener = null;
        AccountSession.getInstance().setBindPending(false);
    }

    /**
     * 配置更新请求异步任务成功完成，或者出错了。
     * 交给主线程处理
     */
    @Override
    public void onHttpRequestCompleted(ApiResult response, int type)
    {
        mainHandler.post(new HttpCompletedTask(this, response));
    }

    /**
     * 获取配置更新的错误信息，交给UI线程进行处理
     */
    @Override
    public void onHttpRequestError(int code, int subCode, String description)
    {
        postError(code, this.request.getRequestType(), description);
    }
}
