/*
 * Changes the administrator's phone number in two server steps. requestSmsCode sends a code
 * request for the new number and starts the shared VerificationCodeMonitor, whose onCodeReceived
 * fills the code field. onTip then checks the number and code and sends a ModifyAdminInfoRequest.
 * onRequestResult tells the two replies apart by type; once the number is changed it writes
 * pendingCaller into the account, clears the customer info, saves the config and returns
 * RESULT_OK. The monitor is a singleton, so onCreate attaches this activity and onDestroy detaches
 * it.
 */
package com.iflytek.ui.sh.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.CustomBaseActivity;

import java.io.IOException;
import java.util.regex.Pattern;

import unnamed.ConfigUpdateHandler;
import unnamed.VerificationCodeMonitor;
import unnamed.VerificationCodeCallback;
import unnamed.Logger;
import unnamed.ApiResult;
import unnamed.RequestSender;
import unnamed.AppConfig;
import unnamed.ModifyAdminInfoRequest;
import unnamed.RandomCodeRequest;
import unnamed.CustomerInfo;
import unnamed.AccountSession;
import unnamed.TimeoutProgressDialog;

/**
 * 
 * 描述: 更改管理员手机号页面
 *
 *
 */
public class ModifyAdminCallerActivity extends CustomBaseActivity implements
		View.OnClickListener, VerificationCodeCallback {

	private TextView oldCaller;

	private EditText newCaller = null;

	private EditText smsCodeEdit = null;

	private Button getSmsCodeButton = null;

	/**
	 * Number from the latest onTip, held so that onRequestResult can store it once the server
	 * confirms the change.
	 */
	private String pendingCaller = null;

	@Override
	public void onRequestResult(ApiResult response, int type) {
		dismissLoadingDialog();
		// 33: 验证码已发送, 168: 号码修改成功
		if (type == 33) {
			Toast.makeText(this, R.string.get_randomcode_success,
					Toast.LENGTH_SHORT).show();
		} else if (type == 168) {
        	Toast.makeText(this, "修改号码成功，请在60秒后获取验证码再次登录", Toast.LENGTH_SHORT).show();
            AppConfig appConfig = AccountSession.getInstance().getAccount();
            if (appConfig != null) {
				// The caller is written to the customer info, and then the customer info is set to
				// null before AppConfig.saveConfig stores the account. A failed save is only
				// printed, and the screen still closes with RESULT_OK.
				appConfig.getCustomerInfo().setCaller(pendingCaller);
            }
            try {
            	appConfig.setCustomerInfo((CustomerInfo) null);
            	AppConfig.saveConfig(this, appConfig);
            } catch (IOException e) {
				e.printStackTrace();
			}
            setResult(RESULT_OK);
            finish();
        }
	}

	@Override
	public void onTip() {
		String caller = newCaller.getText().toString().trim();
		String randomCode = smsCodeEdit.getText().toString().trim();
		// Accepts exactly eleven digits that start with 1: 12345678901 passes, while 1234567890
		// (ten digits) and 22345678901 both fail.
		Pattern pattern = Pattern.compile("^(1\\d{10})$");
		// Stored before validation, so it holds the last number the user tried to save, valid or
		// not.
		pendingCaller = caller;
		
		if (!pattern.matcher(caller).matches()) {
			Toast.makeText(this, R.string.admincaller_error,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Assumes the account is present. A number equal to the current one is refused before any
		// request is sent.
		if (AccountSession.getInstance().getAccount().getCustomerCaller().equals(caller)) {
			Toast.makeText(this, "您的号码未做任何更改哦", Toast.LENGTH_SHORT).show();
			return;
		}
		if (randomCode == null || "".equalsIgnoreCase(randomCode)) {
			Toast.makeText(this,String.format(getString(R.string.please_input_correct_randomcode)), Toast.LENGTH_SHORT).show();
			return;
		} else {
			AppConfig appConfig = AccountSession.getInstance().getAccount();
			if (appConfig != null && appConfig.getCustomerId() != null) {
				ModifyAdminInfoRequest modifyCallerRequest = new ModifyAdminInfoRequest();
				modifyCallerRequest.setId(appConfig.getCustomerId());
				modifyCallerRequest.setTag(caller);
				modifyCallerRequest.setRcode(randomCode);
				// The handle goes into pendingRequest, which the base class declares, and the
				// reply comes back through onRequestResult.
				pendingRequest = RequestSender.sendRequest(modifyCallerRequest, this, modifyCallerRequest.getBaseUrl(), this);
				showLoading();
			} else {
				Logger.log("", "出错");
			}
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		inflateContent(R.layout.modify_admin_caller_layout);

		setTitleText("更改管理员手机号");
		setTitleTip2Visibility(View.VISIBLE);
		setTitleTip2Image(R.drawable.btn_save);

		oldCaller = (TextView) findViewById(R.id.old_caller);
		newCaller = (EditText) findViewById(R.id.new_caller);
		smsCodeEdit = (EditText) findViewById(R.id.smscode_edit);
		getSmsCodeButton = (Button) findViewById(R.id.get_smscode);

		AppConfig appConfig = AccountSession.getInstance().getAccount();
		// Only an 11-character stored number is accepted. It is split 3-4-4 for display, so
		// 12345678901 shows as 123 4567 8901. Otherwise the screen finishes at once and nothing is
		// wired.
		if (appConfig != null && appConfig.getCustomerCaller() != null
				&& appConfig.getCustomerCaller().length() == 11) {
			String callerString = appConfig.getCustomerCaller();
			String prefix = callerString.substring(0, 3);
			String middle = callerString.substring(3, 7);
			String suffix = callerString.substring(7, 11);
			oldCaller.setText(prefix + " " + middle + " " + suffix);

			getSmsCodeButton.setOnClickListener(this);

			// Stops any listening left over from earlier use of the shared monitor; listening
			// starts again only when a code is requested.
			VerificationCodeMonitor.getInstance().stopListening();
			VerificationCodeMonitor.getInstance().setCallback(this);
		} else {
			Logger.log("", "出错");
			finish();
			return;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops listening and removes this activity as callback, so the singleton no longer
		// delivers codes to a destroyed screen.
		VerificationCodeMonitor.getInstance().stopListening();
		VerificationCodeMonitor.getInstance().setCallback(null);
	};

	private void requestSmsCode() {
		// Clears the old code so that a stale one is not submitted with the new request.
		smsCodeEdit.setText("");
		String caller = newCaller.getText().toString().trim();

		Pattern pattern = Pattern.compile("^(1\\d{10})$");
		if (!pattern.matcher(caller).matches()) {
			Toast.makeText(this, R.string.admincaller_error,
					Toast.LENGTH_SHORT).show();
		} else if (AccountSession.getInstance().getAccount().getCustomerCaller().equals(caller)) {
			Toast.makeText(this, "请输入新号码", Toast.LENGTH_SHORT).show();
		} else {
			// Listening starts before the request is sent, so an SMS that arrives quickly is still
			// caught.
			VerificationCodeMonitor.getInstance().startListening();
			RandomCodeRequest request = new RandomCodeRequest();
			request.setTag(caller);
			request.setUse("login");
			request.setCmd("getsm");
			ConfigUpdateHandler getRandomHandler = new ConfigUpdateHandler(null);
			// Unlike the submit in onTip, this request goes through a ConfigUpdateHandler, and the
			// loading dialog uses the default timeout.
			pendingRequest = getRandomHandler.start(request, this, request.getBaseUrl(), this);
			showLoadingDialog(TimeoutProgressDialog.getDefaultTimeout(), true);
		}
	}

	@Override
	public void onCodeReceived(String code) {
		smsCodeEdit.setText(code);
	}

	@Override
	public void onClick(View v) {
		if (getSmsCodeButton == v) {
			requestSmsCode();
		}
	}

}
