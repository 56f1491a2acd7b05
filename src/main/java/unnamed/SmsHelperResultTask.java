/*
 * Dispatches a completed service request by request code. For code 95, a success writes the
 * returned account and business info to the current account, saves it, clears the current request
 * and sends two broadcasts; a null or failed response reports a login failure instead. Code 100
 * puts new push items at the front of the stored list, notifies if enabled, saves the list and
 * asks the UI to refresh. Code 102 flushes or resets the log queue depending on the outcome, and
 * code 153 hands the response to handleUserInfo.
 */
package unnamed;

import android.content.Intent;

import com.iflytek.shring.R;
import com.iflytek.ui.SMSHelperService;

import java.io.IOException;
import java.util.List;

public class SmsHelperResultTask implements Runnable {

    final ApiResult response;
    final int requestCode;
    final SMSHelperService service;

    public SmsHelperResultTask(SMSHelperService service, int requestCode, ApiResult response) {
        this.service = service;
        this.requestCode = requestCode;
        this.response = response;
    }

    @Override
    public void run() {
        // Request codes other than these four do nothing.
        switch (requestCode) {
            case 95: {
                if (response == null) {
                    SMSHelperService.notifyLoginFailed(this.service,
                            this.service.getString(R.string.network_exception_retry_later),
                            "");
                    return;
                }
                if (response.isSuccess()) {
                    // Pending requests are cancelled as soon as success is known, even when no
                    // account is loaded below.
                    this.service.cancelPendingRequests();
                    // A successful code-95 response must be a UserBusinessInfoResult, or this cast
                    // throws.
                    UserBusinessInfoResult xmlResult = (UserBusinessInfoResult) response;
                    AppConfig user = AccountSession.getInstance().getAccount();
                    // With no account loaded, the result is dropped: nothing is saved or
                    // broadcast, and no failure is reported.
                    if (user != null) {
                        user.setExtra(xmlResult.getAccountInfo());
                        user.setUserBusiness(xmlResult.getUserBusinessInfo());
                        // A failed save is only printed, and the broadcasts below still go out.
                        try {
                            AppConfig.saveConfig(this.service, user);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        SMSHelperService.setCurrentRequest(this.service, null);
                        // The first broadcast carries the return description and business info as
                        // extras. The second carries no extras.
                        Intent action = new Intent("com.iflytek.ringdiyclient.login.success");
                        action.putExtra("com.iflytek.ringdiyclient.login.returncode", xmlResult.getReturnDesc());
                        action.putExtra("com.iflytek.ringdiyclient.login.return_info", xmlResult.getUserBusinessInfo());
                        service.sendBroadcast(action);

                        Intent action2 = new Intent("broadcast_login");
                        this.service.sendBroadcast(action2);
                    }
                    return;
                }
                SMSHelperService.notifyLoginFailed(this.service,
                        response.getReturnCode(),
                        response.getReturnDesc());
            }
            return;
            case 100: {
                // Null or failed responses for this code are ignored without any report.
                if (response == null || response.isFailure())
                    return;
                PushInfoResponse data = (PushInfoResponse) response;
                if (data.getPushInfos() != null
                        && data.getPushInfos().size() > 0) {
                    List currents = PushInfoStore.getInstance(this.service).getItems(this.service);
                    List adds = data.getPushInfos();
                    // Walking the new items backwards while inserting each at index 0 keeps their
                    // order at the front. For example, new [A, B] on current [X] gives [B, X],
                    // then [A, B, X].
                    for (int i = data.getPushInfos().size() - 1; i >= 0; i--) {
                        currents.add(0, (PushInfo) adds.get(i));
                    }
                    // Notifications depend on the preference, but the save and the UI broadcast
                    // happen either way.
                    if (FuncListPrefs.isPushMessageEnabled(this.service)) {
                        NotificationHelper.showNotifications(this.service, adds);
                    }
                    PushInfoStore.getInstance(this.service).saveItems(this.service);
                    PushInfoStore.getInstance(this.service).saveLastId(this.service);
                    Intent action = new Intent("update_pushinfo_ui");
                    this.service.sendBroadcast(action);
                }
            }
            return;
            case 102: {
                // A failure resets the log queue and a success flushes it.
                if (response == null || response.isFailure()) {
                    Logger.log("jdoe", "上传异常日志失败");
                    SMSHelperService.resetLogQueueFor(this.service);
                    return;
                }
                Logger.log("jdoe", "上传异常日志成功");
                SMSHelperService.flushLogQueueFor(this.service);
            }
            return;
            case 153: {
                // The response must be a SysMsgResult. A null response is passed on without a
                // check.
                SMSHelperService.handleUserInfo(this.service, (SysMsgResult) response);
            }
            return;
        }
    }
}
