/*
 * Screen for login by uplink SMS: it shows the number to send to. A button tap encrypts the
 * subscriber id with a time-based key, sends the SMS, starts a user info query and shows loading.
 * MOLoginResultReceiver is registered in onCreate for the login success and failure broadcasts and
 * removed in onDestroy. dispatchLoginResult exposes handleLoginResult to other classes. The
 * tag_cmd_when_login_succ extra decides whether success just closes the screen or opens a
 * registration screen chosen by the return code.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.shring.R;

import java.io.IOException;

import unnamed.Base64Util;
import unnamed.RequestEncryptor;
import unnamed.DateKeyUtils;
import unnamed.SmsSender;
import unnamed.AppConfig;
import unnamed.UserRingProfile;
import unnamed.AccountSession;

public class MOLoginActivity extends CustomBaseActivity implements View.OnClickListener{
	
	private MOLoginResultReceiver smsReceiver;
	
	private TextView tipText;
	private Button loginButton;
	@SuppressWarnings("unused")
	private boolean registerPending = false;
	
	TextView waitTip = null;
	
	/**
	 * Defaults to 1 when the extra is absent, and any value other than 0 behaves like 1.
	 */
	private int cmdWhenLoginSuccess = 0;  /** 0 表示不需要进登录之后的页面， 1表示需要进登录之后的页面 */

	/**
	 * Cancelling the dialog closes the whole screen.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		this.finish();
	}
	
	// 用时间生成加密key，加密id后拼成上行短信内容
	private String buildSmsContent(String template, String deviceId, String code) {
		StringBuilder phraseBuilder = new StringBuilder();
		if(deviceId != null) {
			phraseBuilder.append(deviceId);
		}
		String time = DateKeyUtils.currentTimeHms();
		byte[] keyBytes = DateKeyUtils.buildKeyBytes(this, time);
		byte[] encodedPhrase = RequestEncryptor.encrypt(phraseBuilder.toString().getBytes(), keyBytes);
		
		String p = Base64Util.encode(encodedPhrase);
		String smscontent = "p=" + p + "|t=" + time;
		return String.format(this.getString(R.string.mo_login_sms_uplink_format), smscontent);
	}

	@Override
	public void onClick(View v) {
		AppConfig config = AccountSession.getInstance().getAccount();
		new SmsSender();
		// IMSI and IMEI are read only on the first tap and kept in fields, so later taps reuse
		// them.
		if(subscriberId==null){
			TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);  
			String imsi = telephonyManager.getSubscriberId();   //取出IMSI  
			String imei= telephonyManager.getDeviceId();
			subscriberId = imsi;
			deviceId = imei;
		}
		// The app id string comes first, then the subscriber id as the phrase that gets encrypted,
		// then the device id.
		String content = this.buildSmsContent(this.getString(R.string.app_id),subscriberId,deviceId);
		// Sends to the uplink number from the account config, then queries user info for login.
		// The wait tip and loading stay until handleLoginResult dismisses the loading.
		SmsSender.sendSms(this, null, content, config.getSmsUpNo());
		SMSHelperService.queryUserInfo(this, "login");
		waitTip.setVisibility(View.VISIBLE);
		this.showLoading();
	}

	/**
	 * Registers only once. On Android 13 and later the receiver is not exported, so only the app's
	 * own broadcasts reach it.
	 */
	private void registerSmsReceiver() {
		if(this.smsReceiver == null) {
			this.smsReceiver = new MOLoginResultReceiver(this);
			IntentFilter actionFilter = new IntentFilter();
			actionFilter.addAction("com.iflytek.ringdiyclient.login.success");
			actionFilter.addAction("com.iflytek.ringdiyclient.login.failed");
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				this.registerReceiver(this.smsReceiver, actionFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				this.registerReceiver(this.smsReceiver, actionFilter);
			}
		}
	}

	static void dispatchLoginResult(MOLoginActivity activity, String code, UserRingProfile profile) {
		activity.handleLoginResult(code, profile);
	}

	/**
	 * Stores the profile in the account config and saves it; a save failure is only printed and
	 * the flow goes on. RESULT_OK is set in every case.
	 */
	private void handleLoginResult(String code, UserRingProfile profile) {
		String returnCode = code;
		AppConfig config = AccountSession.getInstance().getAccount();
		config.setUserBusiness(profile);
		try {
			AppConfig.saveConfig(this, config);
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.dismissLoadingDialog();
		this.setResult(Activity.RESULT_OK);
		
		if(this.cmdWhenLoginSuccess == 0) {
			Toast.makeText(this, this.getString(R.string.login_success), Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			// 7019 opens RegisterDiyRingActivity with type 2 when the user type is zero and 3
			// otherwise. 7011 opens it with type 2, and 7010 opens RegisterRingActivity. These
			// three keep this screen open, while any other code finishes it.
			Intent intent = new Intent();
			if("7019".equals(returnCode)) {
				if(config.isUserTypeZero()) {
					intent.setClass(this, RegisterDiyRingActivity.class);
					intent.putExtra("tag_ring_reg_type", 2);
					this.startActivity(intent);
				} else {
					intent.setClass(this, RegisterDiyRingActivity.class);
					intent.putExtra("tag_ring_reg_type", 3);
					this.startActivity(intent);
				}
			} else if("7011".equals(returnCode)) {
				intent.setClass(this, RegisterDiyRingActivity.class);
				intent.putExtra("tag_ring_reg_type", 2);
				this.startActivity(intent);
			} else if("7010".equals(returnCode)) {
				intent.setClass(this, RegisterRingActivity.class);
				this.registerPending = true;
				this.startActivity(intent);
			} else {
				this.finish();
			}
		}
	}
	
	/**
	 * Does nothing when no receiver is registered; clearing the field lets a later register call
	 * work again.
	 */
	private void unregisterSmsReceiver() {
		if(this.smsReceiver != null) {
			this.unregisterReceiver(this.smsReceiver);
			this.smsReceiver = null;
		}
	}
	
	private String subscriberId;
	private String deviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//封装的View
		this.inflateContent(R.layout.mo_login);
		//控件初始化
		this.tipText = (TextView)this.findViewById(R.id.mo_login_tip);
		//页面内容处理
		String tip = String.format(this.getString(R.string.mo_login_tip_format), AccountSession.getInstance().getAccount().getSmsUpNo());
		tipText.setText(tip);
		this.loginButton = (Button)this.findViewById(R.id.mo_login_btn);
		//按钮处理
		this.loginButton.setOnClickListener(this);
		
		this.waitTip = (TextView)this.findViewById(R.id.mo_login_wait_tip);
		
		//广播开关
		this.cmdWhenLoginSuccess = this.getIntent().getIntExtra("tag_cmd_when_login_succ", 1);
		this.registerSmsReceiver();
		this.setTitleRes(R.string.user_login_title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterSmsReceiver();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Whenever the screen comes back to the front with a ring already available, it reports
	 * RESULT_OK and closes. This also ends the flow after a registration screen it started
	 * returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AppConfig config = AccountSession.getInstance().getAccount();
		if(config != null && config.isRingAvailable()) {
			this.setResult(RESULT_OK);
			this.finish();
		}
	}
	
}
