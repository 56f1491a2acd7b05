/*
 * Runs on the service's handler thread after SmsTimeoutTask fires: it starts the login step, then
 * cancels the service's stored timer and sets it to null.
 */
package unnamed;

import com.iflytek.ui.SMSHelperService;

class CancelSmsTimerTask implements Runnable {

    final SmsTimeoutTask outer;

    CancelSmsTimerTask(SmsTimeoutTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        SMSHelperService.triggerLogin(this.outer.service);
        // The null check lets a run after the timer was already cleared skip the cancel.
        if (SMSHelperService.getTimer(this.outer.service) != null) {
            SMSHelperService.getTimer(this.outer.service).cancel();
            SMSHelperService.setTimer(this.outer.service, null);
        }
    }
}
