/*
 * Handles a failed service request by request code. Code 95 reports a login failure with the
 * retry-later text and an empty description. Code 102 logs the failure and resets the log queue,
 * and code 100 only logs.
 */
package unnamed;

import com.iflytek.shring.R;
import com.iflytek.ui.SMSHelperService;

public class SmsHelperErrorTask implements Runnable {

    final SMSHelperService service;
    final int requestCode;

    public SmsHelperErrorTask(SMSHelperService service, int requestCode) {
        this.service = service;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        // Any other request code matches no case and does nothing.
        switch (requestCode) {
            case 95: {
                SMSHelperService.notifyLoginFailed(this.service, service.getString(R.string.network_exception_retry_later), "");
            }
            break;
            case 102: {
                Logger.log("jdoe", "上传异常日志失败");
                SMSHelperService.resetLogQueueFor(this.service);
            }
            break;
            case 100: {
                Logger.log("jdoe", "推送消息请求失败");
            }
            break;
        }
    }

}
