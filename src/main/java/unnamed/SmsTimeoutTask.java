/*
 * TimerTask that runs on the Timer's thread and posts a CancelSmsTimerTask to the service's
 * handler, so the follow-up runs on the handler's thread.
 */
package unnamed;

import com.iflytek.ui.SMSHelperService;

import java.util.TimerTask;

public class SmsTimeoutTask extends TimerTask {

    final SMSHelperService service;

    public SmsTimeoutTask(SMSHelperService service) {
        this.service = service;
    }

    @Override
    public void run() {
        SMSHelperService.getHandler(this.service).post(new CancelSmsTimerTask(this));
    }

}
