/*
 * Runnable that dismisses the settings page's loading dialog and then reports a request result. A
 * null response gives a retry-later toast, a failed one a toast built from its return code, and a
 * successful one is dispatched on the stored code.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class RequestResultTask implements Runnable
{
    RequestResultTask(SettingsPage page, ApiResult response, int requestType)
    {
        this.owner = page;
        this.response = response;
        this.resultCode = requestType;
    }

    public void run()
    {
        this.owner.dismissLoading();
        if (this.response == null) {
            Toast.makeText(this.owner.context, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
        } else if (this.response.isSuccess()) {
            // Codes 151, -1, -2 and -3 all call showLoginFailed with the response cast to
            // LoginResult; -2 also clears the Tencent session and -3 the Sina one, and any other
            // code does nothing.
            switch (this.resultCode) {
                default:
                    break;
                case 151:
                    owner.showLoginFailed((LoginResult) response);
                    break;
                case -1:
                    owner.showLoginFailed((LoginResult) response);
                    break;
                case -2:
                    owner.showLoginFailed((LoginResult) response);
                    owner.clearTencentSession();
                    break;
                case -3:
                    owner.showLoginFailed((LoginResult) response);
                    owner.clearSinaSession();
                    break;
            }
        } else {
            // A failed response shows the server's message as the toast text; 1 is
            // Toast.LENGTH_LONG.
            Toast.makeText(this.owner.context, response.getReturnCode(), Toast.LENGTH_LONG).show();
        }
    }

    final SettingsPage owner;
    final ApiResult response;
    final int resultCode;
}
