/*
 * UI-thread handler for RegisterSecondPage replies that closes the loading dialog first and then
 * reacts according to the request id.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class SmsResponseTask implements Runnable {

    final RegisterSecondPage page;

    final ApiResult response;

    final int resultCode;

    SmsResponseTask(RegisterSecondPage page, ApiResult response, int resultCode) {
        this.page = page;
        this.response = response;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        page.dismissLoading();

        if (response != null) {
            if (!response.isSuccess()) {
                Toast.makeText(page.context, response.getReturnCode(),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Id 33 only confirms with a toast, and 170 marks the customer data checked and
                // moves to step 2. Any other id does nothing beyond closing the dialog.
                switch (resultCode) {
                    case 33:
                        Toast.makeText(page.context, R.string.get_randomcode_success, Toast.LENGTH_SHORT).show();
                        break;
                    case 170:
                        page.data.checked = true;
                        page.activity.showStep(2);
                        break;
                    default:
                        break;
                }
            }
        } else {
            Toast.makeText(page.context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
        }
    }
}
