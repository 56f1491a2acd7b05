/*
 * Second registration step: it shows the caller number from the customer data, requests an SMS
 * code for that number, and submits the entered code for checking. While this page is the SMS code
 * monitor's callback, the monitor can fill the input through onCodeReceived. Network replies are
 * handed to the UI thread through runOnUiThread as SmsResponseTask or SmsErrorTask. The in-flight
 * request is kept in the inherited request field so that cancel and timeout can abort it. A
 * successful check is handled in SmsResponseTask, which marks the data checked and moves to the
 * next step.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.RegisterBaseActivity;

/**
 * 注册第二步
 */
public class RegisterSecondPage extends RegisterPage implements View.OnClickListener, VerificationCodeCallback, HttpRequestListener {

    private TextView callerText;
    private TextView modifyCallerText;
    private EditText smsCodeInput;
    private Button getSmsCodeButton;

    public RegisterSecondPage(Context context, Application app,
                              RegisterBaseActivity activity,
                              CustomerInfo data) {
        super(context, app, activity, data);

    }

    /**
     * Returns silently when no caller number is known, so the button does nothing until data holds
     * one.
     */
    private void requestSmsCode() {
        if (data == null || data.getCaller() == null) {
            return;
        }

        // The old code is cleared so that a stale value is not submitted after a new code is
        // requested.
        smsCodeInput.setText("");

        String phone = data.getCaller();
        // Listening starts before the request is sent, so a code that arrives early can still fill
        // the input through onCodeReceived.
        VerificationCodeMonitor.getInstance().startListening();

        RandomCodeRequest randomCodeRequest = new RandomCodeRequest();
        randomCodeRequest.setTag(phone);
        randomCodeRequest.setUse("login");
        randomCodeRequest.setCmd("getsm");

        ConfigUpdateHandler handler = new ConfigUpdateHandler(null);
        request = handler.start(randomCodeRequest, this, randomCodeRequest.getBaseUrl(), context);
        // The loading dialog uses the default timeout, so onTimeout can abort the request if no
        // reply comes.
        showLoading(TimeoutProgressDialog.getDefaultTimeout(), true, 0);
    }


    /**
     * The field is cleared after cancelling, so a second call, for example from both the timeout
     * and the dialog cancel, does nothing.
     */
    private void cancelSmsRequest() {
        if (request != null) {
            request.cancel();
            request = null;
        }

    }

    @Override
    public void onCodeReceived(String code) {
        smsCodeInput.setText(code);
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.register_second_layout, null);

        callerText = (TextView) rootView.findViewById(R.id.caller);
        modifyCallerText = (TextView) rootView.findViewById(R.id.modify_caller);
        smsCodeInput = (EditText) rootView.findViewById(R.id.smscode_edit);
        getSmsCodeButton = (Button) rootView.findViewById(R.id.get_smscode);

        modifyCallerText.setOnClickListener(this);
        getSmsCodeButton.setOnClickListener(this);

        // Listening is stopped when the view is built and started only by requestSmsCode, but this
        // page stays registered as the callback from here on.
        VerificationCodeMonitor.getInstance().stopListening();
        VerificationCodeMonitor.getInstance().setCallback(this);

        return rootView;
    }

    @Override
    public void onEnter() {
        super.onEnter();

        smsCodeInput.requestFocus();

        if (data != null) {
            if (callerText != null)
                callerText.setText(data.getCaller());

            if (smsCodeInput != null) {
                smsCodeInput.setText("");
            }

            // Entering the page resets the checked flag, so the code has to pass the check again
            // before the flag becomes true.
            data.checked = false;
        }

        refreshLoading();
    }

    @Override
    public void onLeave() {
        super.onLeave();

        VerificationCodeMonitor.getInstance().stopListening();
        // Leaving the page stops listening and clears the callback, so a late SMS is not written
        // into this page's input.
        VerificationCodeMonitor.getInstance().setCallback((VerificationCodeCallback) null);
    }

    @Override
    public void submit() {
        String smsCode = smsCodeInput.getText().toString();
        // Empty or whitespace-only input stops here with a toast and sends nothing.
        if (smsCode == null || smsCode.trim().length() <= 0) {
            Toast.makeText(context, "请输入验证码", Toast.LENGTH_LONG).show();

            return;
        }

        String caller = data.getCaller();
        CheckRandomCodeRequest checkRequest = new CheckRandomCodeRequest(caller, smsCode);

        // The check request's id goes to the loading dialog, and its reply is matched by that id
        // in SmsResponseTask.
        request = RequestSender.sendRequest(checkRequest, this, checkRequest.getBaseUrl(), context);

        showLoading(0, true, checkRequest.getRequestId());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the loading dialog also aborts the in-flight request.
        cancelSmsRequest();
    }

    @Override
    public void onClick(View v) {
        if (v == getSmsCodeButton) {
            requestSmsCode();
        } else if (v == modifyCallerText) {
            if (activity != null && activity instanceof RegisterBaseActivity) {
                // The static flag on RegisterFirstPage is set before switching back to the first
                // step.
                RegisterFirstPage.focusPending = true;
                activity.showFirstStep();
            }


        }
    }

    @Override
    public void onHttpRequestCompleted(ApiResult result, int requestId) {
        // The request id travels with the result so that SmsResponseTask can tell a code request
        // from a check request.
        activity.runOnUiThread(new SmsResponseTask(this, result, requestId));
    }

    @Override
    public void onHttpRequestError(int stateCode, int requestId, String stateDescription) {
        // Error details are dropped, and every failure shows the same retry toast.
        activity.runOnUiThread(new SmsErrorTask(this));
    }

    /**
     * The dialog may be null; the request is cancelled as well, so the timed-out request is
     * aborted along with the dialog.
     */
    @Override
    public void onTimeout(TimeoutProgressDialog dialog, int requestId) {
        if (dialog != null)
            dialog.cancel();

        cancelSmsRequest();

        Toast.makeText(context, R.string.network_timeout, Toast.LENGTH_SHORT).show();
    }
}
