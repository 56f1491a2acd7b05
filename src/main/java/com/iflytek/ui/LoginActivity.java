/*
 * Logs in with a phone number and an SMS code. requestSmsCode checks the number, adds it to a
 * suggestion list stored in SharedPreferences, starts VerificationCodeMonitor listening and sends
 * a RandomCodeRequest. The monitor's callback writes a received code into the code field. login
 * then sends a CustomerInfoRequest, and every reply goes to LoginRequestResultRunnable.
 * forwardLoginResult leads to onLoginResult, which saves the customer info, opens MainActivity and
 * finishes both the splash activity and this one. When killOnExit is set, going back ends the
 * whole process.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.shring.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AccountSession;
import unnamed.ApiResult;
import unnamed.AppConfig;
import unnamed.ConfigUpdateHandler;
import unnamed.CustomerInfoRequest;
import unnamed.CustomerInfoResult;
import unnamed.VerificationCodeCallback;
import unnamed.LoginRequestResultRunnable;
import unnamed.TimeoutProgressDialog;
import unnamed.RandomCodeRequest;
import unnamed.VerificationCodeMonitor;

public class LoginActivity extends CustomBaseActivity implements
		View.OnClickListener, VerificationCodeCallback {
	/**
	 * When true, both goback and the back key kill the process.
	 */
	public static boolean killOnExit = false;
	private AutoCompleteTextView phoneNumberInput = null;
	private EditText passwordInput = null;
	private Button getSmsButton = null;
	private Button loginButton = null;
	private String phoneNumber = null;
	private String password = null;
	/**
	 * Raw list of caller strings. loadCallers fills it, rememberCaller appends to it, and
	 * saveCallers writes it out.
	 */
	private List callerList = new ArrayList<>();

	/**
	 * Static bridge that lets outside classes reach the private onLoginResult.
	 */
	public static void forwardLoginResult(LoginActivity activity,
			CustomerInfoResult result) {
		activity.onLoginResult(result);
	}

	private void onLoginResult(CustomerInfoResult customerinfo) {
		AppConfig config = AccountSession.getInstance().getAccount();
		config.setCustomerInfo(customerinfo.getCustomerInfo());
		AccountSession.getInstance().setLoggedIn(true);
		try {
			AppConfig.saveConfig(this, config);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent intent2 = new Intent(this, MainActivity.class);
		startActivity(intent2);
		// Finishes the splash activity once and clears the static reference so it is not finished
		// again.
		if (SplashActivity.splashContext != null) {
			((Activity) SplashActivity.splashContext).finish();
			SplashActivity.splashContext = null;
		}
		finish();
	}

	private void bindViews() {
		phoneNumberInput = (AutoCompleteTextView) findViewById(R.id.login_phone_num_password_et);
		passwordInput = (EditText) findViewById(R.id.login_password_et);
		getSmsButton = (Button) findViewById(R.id.login_get_smscode);
		loginButton = (Button) findViewById(R.id.login_btn);
		getSmsButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	/**
	 * Returns true only for a non-null caller whose trimmed length is 11 and that is not already
	 * in the list. Each new caller rewrites the whole list to preferences.
	 */
	private boolean rememberCaller(String caller) {
		if (caller == null || caller.trim().length() != 11)
			return false;
		for (int i = 0, length = ((callerList.size())); i < length; i++) {
			if (((String) callerList.get(i)).equals(caller)) {
				return false;
			}
		}

		callerList.add(caller);
		saveCallers();
		return true;
	}

	/**
	 * Reads "SIZE" and then "CALLER0" onward. A key that is missing defaults to "", which fails
	 * the length check and is skipped.
	 */
	private void loadCallers() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"com.iflytek.shringclient.oldcallers", Context.MODE_PRIVATE);
		int size = sharedPreferences.getInt("SIZE", 0);
		for (int i = 0, length = size; i < length; i++) {
			String caller = sharedPreferences.getString("CALLER" + i, "");
			if (caller != null && caller.trim().length() == 11)
				callerList.add(caller);
		}
	}

	private void updateCallerSuggestions() {
		// Builds a new adapter over the same list each time it is called. It runs only when
		// rememberCaller adds a number.
		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.textsearchitem,
				callerList);
		phoneNumberInput.setAdapter(adapter);
	}

	private void requestSmsCode() {
		// Clears any old code before asking for a new one.
		passwordInput.setText("");
		phoneNumber = phoneNumberInput.getText().toString().trim();
		// Accepts exactly 11 digits starting with 1. For example, "12345678901" matches, but
		// "2345678901" (10 digits) and "22345678901" do not.
		Pattern p = Pattern.compile("^(1\\d{10})$");
		Matcher m = p.matcher(phoneNumber);
		if (!m.matches()) {
			Toast.makeText(this, R.string.please_input_correct_phonenum, Toast.LENGTH_LONG).show();
			return;
		}
		// Listening starts only after the number passes validation.
		VerificationCodeMonitor.getInstance().startListening();
		if (rememberCaller(phoneNumber)) {
			updateCallerSuggestions();
		}
		RandomCodeRequest request = new RandomCodeRequest();
		request.setTag(phoneNumber);
		request.setUse("login");
		request.setCmd("getsm");
		String url = request.getBaseUrl();
		pendingRequest = (new ConfigUpdateHandler(null)).start(request, this,
				url, this);
		// This activity is the dialog's cancel listener, so cancelling the dialog cancels this
		// request through the base class.
		showLoadingDialog(TimeoutProgressDialog.getDefaultTimeout(), true);
	}

	private void login() {
		phoneNumber = phoneNumberInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		Pattern p = Pattern.compile("^(1\\d{10})$");
		Matcher m = p.matcher(phoneNumber);
		if (!m.matches()) {
			Toast.makeText(this, R.string.please_input_correct_phonenum, Toast.LENGTH_LONG).show();
			return;
		}
		// password comes from toString() and is never null here, so only an empty code reaches the
		// toast.
		if (password != null && !"".equalsIgnoreCase(password)) {
			CustomerInfoRequest request = new CustomerInfoRequest();
			request.setTag(phoneNumber);
			request.setRcode(password);
			pendingRequest = (new ConfigUpdateHandler(null)).start(request,
					this, request.getBaseUrl(), this);
			showLoadingDialog(TimeoutProgressDialog.getDefaultTimeout(), true);
		} else {
			Toast.makeText(this,
					String.format(getString(R.string.please_input_correct_randomcode)), Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void saveCallers() {
		SharedPreferences.Editor editor = getSharedPreferences(
				"com.iflytek.shringclient.oldcallers",
				Context.MODE_PRIVATE)
				.edit();
		// SIZE records the full list size, including entries that the length check below does not
		// write.
		int size = callerList.size();
		editor.putInt("SIZE", size);
		for (int i = 0, size2 = size; i < size2; i++) {
			String caller = (String) callerList.get(i);
			if (caller != null && caller.trim().length() == 11)
				editor.putString("CALLER" + i, caller);
		}

		// commit writes the preferences synchronously.
		editor.commit();
	}

	@Override
	public void onCodeReceived(String password) {
		// Only fills the field; the user still has to press login.
		passwordInput.setText(password);
	}

	@Override
	public void goback() {
		super.goback();
		// finish is called first, then the process is killed when the flag is set.
		if (killOnExit) {
			Process.killProcess(Process.myPid());
		}
	}

	@Override
	public void onClick(View view) {
		if (view == getSmsButton)
			requestSmsCode();
		else if (view == loginButton)
			login();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadCallers();
		setTitleRes(R.string.user_login_title);
		inflateContent(R.layout.login_layout);
		bindViews();
		// Registers with the monitor but stops listening until an SMS code is requested. onDestroy
		// undoes this in reverse: stop, clear the callback, release.
		VerificationCodeMonitor.getInstance().register(this);
		VerificationCodeMonitor.getInstance().stopListening();
		VerificationCodeMonitor.getInstance().setCallback(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		VerificationCodeMonitor.getInstance().stopListening();
		VerificationCodeMonitor.getInstance().setCallback(null);
		VerificationCodeMonitor.getInstance().release();
	}

	@Override
	public void onHttpRequestCompleted(ApiResult result, int type) {
		// Unlike the base, no timer is stopped and the dialog is left up. Every result, even null,
		// goes to LoginRequestResultRunnable.
		runOnUiThread(new LoginRequestResultRunnable(this, result, type));
	}

	@Override
	public void onHttpRequestError(int errorType, int requestType, String message) {
		// Delegates to the base, which stops the timer and posts the retry runnable.
		super.onHttpRequestError(errorType, requestType, message);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && killOnExit) {
			// Kills the process before the base class handles the back key, so that handling never
			// runs.
			Process.killProcess(Process.myPid());
		}
		return super.onKeyDown(keyCode, event);
	}

}
