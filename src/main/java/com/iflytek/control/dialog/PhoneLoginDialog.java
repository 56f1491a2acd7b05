/*
 * Login dialog with two modes: a code mode, where the user enters a phone number and a code
 * requested over HTTP, and an SMS mode, where the app sends an uplink SMS and waits for a
 * login-result broadcast. loginType 0 to 2 are the code modes and 3 to 5 their SMS counterparts;
 * the switch buttons map 0↔3, 2↔5 and 1↔4. Numbers the user enters are kept in SharedPreferences
 * and offered for auto-completion. HTTP callbacks are moved onto the UI thread through runnables,
 * and cancel or timeout of the progress dialog aborts the pending request or SMS login. dismiss
 * nulls the dialog, so the next showLoginPrompt rebuilds every view.
 */
package com.iflytek.control.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.SMSHelperService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountSession;
import unnamed.ActionListener;
import unnamed.AppConfig;
import unnamed.Base64Util;
import unnamed.BaseDialog;
import unnamed.CallerInputDialog;
import unnamed.RequestEncryptor;
import unnamed.ConfigUpdateHandler;
import unnamed.DateKeyUtils;
import unnamed.DensityUtil;
import unnamed.DensityConvertUtil;
import unnamed.InputLengthWatcher;
import unnamed.KeyboardHelper;
import unnamed.LoginManager;
import unnamed.LoginResultListener;
import unnamed.VerificationCodeCallback;
import unnamed.HttpRequest;
import unnamed.HttpRequestListener;
import unnamed.ApiResult;
import unnamed.PhoneLoginNetworkErrorRunnable;
import unnamed.PhoneLoginCallback;
import unnamed.PhoneLoginListener;
import unnamed.PhoneLoginResultRunnable;
import unnamed.TimeoutProgressDialog;
import unnamed.RandomCodeRequest;
import unnamed.SmsLoginManager;
import unnamed.SmsSender;
import unnamed.DialogTimeoutListener;
import unnamed.VerificationCodeMonitor;

/**
 * 随机码登陆对话框
 * 
 */
public class PhoneLoginDialog implements DialogInterface.OnCancelListener,
		DialogInterface.OnDismissListener, View.OnClickListener, VerificationCodeCallback,
		HttpRequestListener, DialogTimeoutListener {

	/**
	 * At most one is shown at a time; showProgressDialog does nothing while one is showing.
	 */
	private TimeoutProgressDialog progressDialog = null;// 进度条对话框

	/**
	 * Passed to LoginManager.login in the non-0/2 code path; it can be replaced through
	 * setRegionCode.
	 */
	private String regionCode = "1";

	/** 登陆成功后需要调用的操作 */
	private ActionListener callback;

	/** 当前界面样式：0、1、2 为随机码登陆（1 为绑定），3、4、5 为对应的短信登陆 */
	private int loginType;

	/** 界面中的自动补全文本框 */
	private AutoCompleteTextView phoneInput = null;
	/** 界面中的验证码输入框 */
	private EditText codeInput = null;

	/**
	 * Underlined cancel link; it dismisses the dialog exactly like cancelButton.
	 */
	private TextView skipView;

	/** 用户输入的手机号 */
	private String phoneNumber = null;
	/** 用户输入的验证随机码 */
	private String randomCode = null;

	/** 已有的手机号列表 */
	private List recentCallers = new ArrayList();

	private Context context;
	private LayoutInflater inflater;
	private LoginResultListener listener;

	private LinearLayout rootLayout;
	private LinearLayout centerLayout;

	private TextView titleView;
	private LinearLayout changeTypeLayout;
	private Button normalTypeButton;
	private Button smsTypeButton;

	private RelativeLayout normalLoginLayout;
	private LinearLayout getCodeLayout;
	private Button okButton;
	private Button cancelButton;

	private RelativeLayout smsLoginLayout;
	private Button smsLoginButton;
	private TextView smsLoginDesc;

	private BaseDialog dialog;

	/**
	 * Read from the TelephonyManager on the first SMS uplink and reused afterwards.
	 */
	private String subscriberId;
	private String deviceId;

	/**
	 * 
	 * @param context
	 *            应用上下文
	 * @param type
	 *            登陆界面样式
	 * @param l
	 *            登陆要执行的动作
	 */
	public PhoneLoginDialog(Context context, int type, LoginResultListener l) {
		// The context must be an Activity because of the cast below. The top padding is one fifth
		// of the display height, for example 256 px on a 1280 px display.
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);

		this.loginType = type;
		this.listener = l;

		loadRecentCallers();
		initViews();

		int screenHeight = ((Activity) this.context).getWindowManager()
				.getDefaultDisplay().getHeight();
		int padding = DensityConvertUtil.dpToPx(32f, DensityUtil.getDensity(this.context));
		rootLayout.setPadding(padding, screenHeight * 1 / 5, padding, 0);

		// Stops any earlier listening and makes this dialog the receiver of detected codes.
		VerificationCodeMonitor.getInstance().stopListening();
		VerificationCodeMonitor.getInstance().setCallback(this);
	}

	/**
	 * Non-null exactly while registered; the null checks prevent double registration and double
	 * unregistration.
	 */
	private PhoneLoginResultReceiver smsReceiver;

	/**
	 * Kept so cancel and timeout can abort the pending code request.
	 */
	private HttpRequest currentRandomCodeReq = null;

	private void initViews() {
		// showLoginPrompt calls this again whenever dismiss has nulled the dialog, rebuilding all views.
		dialog = null;
		/*------------------------------------------------------------------------*/

		View view = inflater.inflate(R.layout.phone_login_dialog_layout, null);

		rootLayout = (LinearLayout) view.findViewById(R.id.phone_login_root_layout);
		centerLayout = (LinearLayout) view.findViewById(R.id.phone_login_center_layout);

		titleView = (TextView) view.findViewById(R.id.phone_login_title);

		changeTypeLayout = (LinearLayout) view.findViewById(R.id.phone_login_change_type_layout);
		normalTypeButton = (Button) view.findViewById(R.id.phone_login_change_to_normal_btn);
		smsTypeButton = (Button) view.findViewById(R.id.phone_login_change_to_sms_btn);

		normalLoginLayout = (RelativeLayout) view.findViewById(R.id.phone_login_normal_login_layout);
		getCodeLayout = (LinearLayout) view.findViewById(R.id.phone_login_get_code_layout);
		okButton = (Button) view.findViewById(R.id.phone_login_ok_btn);
		phoneInput = (AutoCompleteTextView) view.findViewById(R.id.phone_login_numedit);
		codeInput = (EditText) view.findViewById(R.id.phone_login_codeedit);
		cancelButton = (Button) view.findViewById(R.id.phone_login_ok_cancel);

		smsLoginLayout = (RelativeLayout) view.findViewById(R.id.phone_login_sms_login_layout);
		smsLoginButton = (Button) view.findViewById(R.id.phone_login_sms_login_btn);

		skipView = (TextView) view.findViewById(R.id.phone_login_skip2);
		smsLoginDesc = (TextView) view.findViewById(R.id.phone_login_sms_login_desc);
		/*------------------------------------------------------------------------*/

		getCodeLayout.setOnClickListener(this);
		okButton.setOnClickListener(this);
		smsLoginButton.setOnClickListener(this);
		normalTypeButton.setOnClickListener(this);
		smsTypeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		skipView.setOnClickListener(this);
		skipView.setText(Html.fromHtml("<u>取消</u>"));

		// Needs the views found above and configures them for the current loginType before they
		// are placed in the dialog.
		applyLoginType();

		dialog = new BaseDialog(context);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);

		phoneInput.addTextChangedListener(new InputLengthWatcher(this, context,
				11, 3));
		// Pre-fills the number from CallerInputDialog.lastPhone when it is not blank.
		if (CallerInputDialog.lastPhone != null
				&& !"".equals(CallerInputDialog.lastPhone.trim())) {
			phoneInput.setText(CallerInputDialog.lastPhone);
		}

		refreshPhoneAdapter();
	}

	/**
	 * 向已有的手机号缓存中加入新的手机号
	 * 
	 * @param caller
	 *            手机号
	 */
	private boolean addRecentCaller(String caller) {
		if (caller != null && caller.trim().length() == 11) {
			int size = recentCallers.size();
			for (int i = 0; i < size; i++) {
				if (((String) recentCallers.get(i)).equals(caller)) {
					return false;
				}
			}
			recentCallers.add(caller);
			saveRecentCallers();
			return true;
		}
		return false;
	}

	/**
	 * The p field is the subscriber id (empty when null), run through RequestEncryptor.encrypt
	 * with a key built from the context and the current time string, then Base64-encoded. The same
	 * time string becomes the t field, giving p=…|t=…|s=1, which is inserted into the uplink
	 * format resource. appId and deviceId are not read.
	 */
	private String getSmsUpText(String appId, String subscriberId,
			String deviceId) {
		StringBuilder text = new StringBuilder();
		if (subscriberId != null)
			text.append(subscriberId);

		String timeText = DateKeyUtils.currentTimeHms();
		byte[] key = DateKeyUtils.buildKeyBytes(context, timeText);

		String end = "p="
				+ Base64Util.encode(RequestEncryptor.encrypt(text.toString()
						.getBytes(), key)) + "|t=" + timeText + "|s=1";
		String endFormat = context.getString(R.string.mo_login_sms_uplink_format);
		return String.format(endFormat, end);
	}

	/**
	 * A call made while a progress dialog is showing is ignored, so the showing dialog keeps its
	 * original tag and timeout.
	 */
	private void showProgressDialog(int time, boolean cancelable, int tag) {
		if ((progressDialog == null)
				|| (progressDialog != null && !progressDialog.isShowing())) {
			progressDialog = new TimeoutProgressDialog(context, time);
			progressDialog.setTag(tag);
			progressDialog.setCancelable(cancelable);
			progressDialog.setOnCancelListener(this);
			progressDialog.setTimeoutListener(this);
			progressDialog.show();
		}
	}

	/**
	 * Used when the user toggles modes: it swaps the visible layout and the button styles, and
	 * leaves the title, the switch bar and the keyboard as they are.
	 */
	private void switchLoginType() {
		if (loginType == 0 || loginType == 2 || loginType == 1) {
			normalLoginLayout.setVisibility(View.VISIBLE);
			smsLoginLayout.setVisibility(View.GONE);

			normalTypeButton
					.setBackgroundResource(R.drawable.phone_login_type_bg_select);
			smsTypeButton
					.setBackgroundResource(R.drawable.phone_login_type_bg_normal);

			normalTypeButton.setTextColor(context.getResources().getColor(
					R.color.phone_login_change_type_textcolor_select));
			smsTypeButton.setTextColor(context.getResources().getColor(
					R.color.phone_login_change_type_textcolor_normal));
		} else if (loginType == 3 || loginType == 5 || loginType == 4) {
			normalLoginLayout.setVisibility(View.GONE);
			smsLoginLayout.setVisibility(View.VISIBLE);

			normalTypeButton
					.setBackgroundResource(R.drawable.phone_login_type_bg_normal);
			smsTypeButton
					.setBackgroundResource(R.drawable.phone_login_type_bg_select);

			normalTypeButton.setTextColor(context.getResources().getColor(
					R.color.phone_login_change_type_textcolor_normal));
			smsTypeButton.setTextColor(context.getResources().getColor(
					R.color.phone_login_change_type_textcolor_select));

			if (loginType == 4)
				smsLoginDesc.setText(R.string.phone_login_smsbind_desc);

			// Entering an SMS mode starts listening for the login-result broadcasts.
			registerSmsReceiver();
		}
	}

	/**
	 * Used once when the views are built. Code modes hide the switch bar and show the keyboard;
	 * SMS modes show the switch bar and hide the title. Types 1 and 4 replace the title or
	 * description text with the bind variants.
	 */
	private void applyLoginType() {
		if (loginType == 0 || loginType == 2 || loginType == 1) {
			changeTypeLayout.setVisibility(View.GONE);
			normalLoginLayout.setVisibility(View.VISIBLE);
			smsLoginLayout.setVisibility(View.GONE);
			KeyboardHelper.showKeyboardLater(context);

			if (loginType == 1)
				titleView.setText(R.string.phone_bind_title);
		} else if (loginType == 3 || loginType == 5 || loginType == 4) {
			changeTypeLayout.setVisibility(View.VISIBLE);
			normalLoginLayout.setVisibility(View.GONE);
			smsLoginLayout.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.GONE);

			normalTypeButton
					.setBackgroundResource(R.drawable.phone_login_type_bg_normal);
			smsTypeButton
					.setBackgroundResource(R.drawable.phone_login_type_bg_select);

			normalTypeButton.setTextColor(context.getResources().getColor(
					R.color.phone_login_change_type_textcolor_normal));
			smsTypeButton.setTextColor(context.getResources().getColor(
					R.color.phone_login_change_type_textcolor_select));

			if (loginType == 4)
				smsLoginDesc.setText(R.string.phone_login_smsbind_desc);

			registerSmsReceiver();
		}
	}

	/**
	 * Keeps the first three characters and everything from index 7, so 12345678901 becomes
	 * 123****8901; the input needs at least 7 characters or substring throws.
	 */
	private String maskPhone(String phoneNumber) {
		String mask = "****";
		return phoneNumber.substring(0, 3) + mask
				+ phoneNumber.substring(7, phoneNumber.length());
	}

	private void refreshPhoneAdapter() {
		ArrayAdapter adapter = new ArrayAdapter(context,
				R.layout.textsearchitem, recentCallers);
		phoneInput.setAdapter(adapter);
	}

	/**
	 * 加载已保存的手机号
	 */
	private void loadRecentCallers() {
		// Entries are stored as SIZE plus CALLER0, CALLER1 and so on; any entry that is missing or
		// not 11 characters is skipped.
		SharedPreferences settings = context.getSharedPreferences(
				"com.iflytek.ringdiyclient.oldcallers", Context.MODE_PRIVATE);
		int size = settings.getInt("SIZE", 0);
		for (int i = 0; i < size; i++) {
			String caller = settings.getString("CALLER" + i, "");
			if (caller != null && caller.trim().length() == 11) {
				recentCallers.add(caller);
			}
		}
	}

	/**
	 * 显示信息对话框
	 */
	public void showLoginPrompt() {
		// A cancel keeps dialog non-null, but onDismiss still unregistered the receiver and
		// cleared the monitor callback, so both are restored before showing again.
		if (dialog == null) {
			initViews();
		} else if (loginType == 3 || loginType == 5 || loginType == 4) {
			registerSmsReceiver();
		}

		VerificationCodeMonitor.getInstance().setCallback(this);
		dialog.show();

	}

	/**
	 * 设置正常登陆时按钮的提示文本
	 * 
	 * @param text
	 *            文本
	 */
	public void setNormalButtonText(String text) {
		normalTypeButton.setText(text);
	}

	/**
	 * 更新保存已有的手机号
	 */
	public void saveRecentCallers() {
		SharedPreferences sharedPreferences = this.context
				.getSharedPreferences(
						"com.iflytek.ringdiyclient.oldcallers", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		int size = this.recentCallers.size();
		editor.putInt("SIZE", size);
		for (int i = 0; i < size; ++i) {
			String recentCaller = (String) this.recentCallers.get(i);
			if ((recentCaller == null)
					|| (recentCaller.trim().length() != 11))
				continue;
			editor.putString("CALLER" + i, recentCaller);
		}
		editor.commit();
	}

	private void registerSmsReceiver() {
		if (smsReceiver == null) {
			smsReceiver = new PhoneLoginResultReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.iflytek.ringdiyclient.login.success");
			intentFilter.addAction("com.iflytek.ringdiyclient.login.failed");
			// On API 33 and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from
			// reaching the receiver.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(smsReceiver, intentFilter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(smsReceiver, intentFilter);
			}
		}
	}

	private void unregisterSmsReceiver() {
		if (smsReceiver != null) {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, hence the null guard.
			context.unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		if (loginType == 4 || loginType == 5 || loginType == 3) {
			unregisterSmsReceiver();
		}

		VerificationCodeMonitor.getInstance().stopListening();
		VerificationCodeMonitor.getInstance().setCallback((VerificationCodeCallback) null);
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		if (progressDialog != null) {
			if (progressDialog.getTag() == 0) {
				if ((currentRandomCodeReq != null)) {
					currentRandomCodeReq.cancel();
					currentRandomCodeReq = null;
				}

			} else if (progressDialog.getTag() == 1) {
				SmsLoginManager.getInstance().cancelLogin();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == getCodeLayout) {
			requestSmsCode();
		} else if (v == okButton) {
			submitLogin();
		} else if (v == cancelButton || v == skipView) {
			dismiss();
		} else if (v == smsLoginButton) {
			sendSmsUplink();
		} else if (v == normalTypeButton) {
			// Switching to code mode maps 3 to 0, 5 to 2 and 4 to 1; any other type is left
			// unchanged.
			if (loginType == 3) {
				loginType = 0;
			} else if (loginType == 5) {
				loginType = 2;
			} else if (loginType == 4) {
				loginType = 1;
			}
			unregisterSmsReceiver();
			switchLoginType();
		} else if (v == smsTypeButton) {
			if (loginType == 0) {
				loginType = 3;
			} else if (loginType == 2) {
				loginType = 5;
			} else if (loginType == 1) {
				loginType = 4;
			}
			switchLoginType();
		}
	}

	/**
	 * Requires a current account, which supplies the uplink number. After sending, it queries user
	 * info as "login" for types 3 and 5 and "bind_force" otherwise, then waits behind a 30-second
	 * cancelable progress dialog.
	 */
	private void sendSmsUplink() {
		AppConfig account = AccountSession.getInstance().getAccount();
		new SmsSender();

		if(subscriberId == null) {
			TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			subscriberId = telMgr.getSubscriberId();
			deviceId = telMgr.getDeviceId();
		}
		
		String smsText = getSmsUpText(context.getString(R.string.app_id),subscriberId, deviceId);
		String smsUpTo = account.getSmsUpNo(); 
		SmsSender.sendSms(context, null, smsText, smsUpTo);

		if(loginType == 3 || loginType == 5) {
			SMSHelperService.queryUserInfo(context, "login");
		} else {
			SMSHelperService.queryUserInfo(context, "bind_force");
		}

		showProgressDialog(30000, true, 1000);
	}

	private void requestSmsCode() {
		// Clears any old code so a newly received one is not mixed with it.
		codeInput.setText("");
		phoneNumber = phoneInput.getText().toString().trim();
		if (phoneNumber == null || phoneNumber.length() != 11) {
			Toast.makeText(context,
					R.string.please_input_correct_phonenum,
					Toast.LENGTH_LONG).show();
		} else {
			// Listens for the incoming code so onCodeReceived can fill it in.
			VerificationCodeMonitor.getInstance().startListening();

			if (addRecentCaller(phoneNumber)) {
				refreshPhoneAdapter();
			}

			// Request tagged with the number, use "login" and cmd "getsm"; its handle is kept for
			// cancellation, and the progress dialog uses tag 0.
			RandomCodeRequest mRandomCodeHandler = new RandomCodeRequest();
			mRandomCodeHandler.setTag(phoneNumber);
			mRandomCodeHandler.setUse("login");
			mRandomCodeHandler.setCmd("getsm");
			ConfigUpdateHandler mConfigUpdate = new ConfigUpdateHandler(null);
			currentRandomCodeReq = mConfigUpdate.start(mRandomCodeHandler, this,
					mRandomCodeHandler.getBaseUrl(),context);

			showProgressDialog(TimeoutProgressDialog.getDefaultTimeout(), true, 0);
		}
	}

	/**
	 * Checks the number first, then a non-empty code. A number equal to the logged-in caller, when
	 * the ring is available, only shows a masked toast. Types 0 and 2 log in through
	 * SmsLoginManager; any other type, such as 1, uses LoginManager with the customer code and
	 * regionCode.
	 */
	private void submitLogin() {
		phoneNumber = phoneInput.getText().toString().trim();
		randomCode = codeInput.getText().toString().trim();
		if (phoneNumber == null || phoneNumber.length() != 11) {
			Toast.makeText(context,
					R.string.please_input_correct_phonenum,
					Toast.LENGTH_LONG).show();
		} else if (randomCode == null || "".equalsIgnoreCase(randomCode)) {
			String toast = String.format(context
					.getString(R.string.please_input_correct_randomcode));
			Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
		} else {

			AppConfig mAccount = AccountSession.getInstance().getAccount();

			// 用户输入的手机号与已登陆的号码相同，不重新登陆
			if (mAccount.isRingAvailable()
					&& phoneNumber.equals(mAccount.getCaller())) {
				String toastStr = String.format(
						context.getString(R.string.login_with_the_same_phone_no),
						maskPhone(AccountSession.getInstance().getAccount()
								.getCaller()));
				Toast.makeText(context, toastStr, Toast.LENGTH_LONG)
						.show();
			} else {
				if (loginType == 0 || loginType == 2) {
					SmsLoginManager.getInstance().login(context, "1",
							phoneNumber, null, null, randomCode,
							new PhoneLoginCallback(this, null));
				} else {
					LoginManager.getInstance().login(context,
							mAccount.getCustomerCode(), randomCode, "1",
							phoneNumber, null, null, regionCode,
							new PhoneLoginListener(this, null));
				}
			}
		}
	}

	/**
	 * Nulling dialog makes showLoginPrompt rebuild the views next time.
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 设置登陆成功后要执行的动作
	 * 
	 * @param callback
	 *            要执行的动作
	 */
	public void setCallback(ActionListener callback) {
		this.callback = callback;
	}

	/**
	 * Nulled after dismissing so showProgressDialog creates a fresh one next time.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onHttpRequestCompleted(ApiResult result, int operate) {
		((Activity) context).runOnUiThread(new PhoneLoginResultRunnable(this, result));
	}

	@Override
	public void onHttpRequestError(int operate, int errId, String errMsg) {
		((Activity) context).runOnUiThread(new PhoneLoginNetworkErrorRunnable(this));
	}

	@Override
	public void onCodeReceived(String code) {
		codeInput.setText(code);
	}

	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int operate) {
		// Cancelling the progress dialog also fires onCancel, since this object is its cancel
		// listener.
		if(dialog != null) {
			dialog.cancel();
		}
		
		// The operate codes mirror the progress tags: 1 cancels the SMS login, 0 aborts the code
		// request.
		if(operate == 1) {
			SmsLoginManager.getInstance().cancelLogin();
		} else if(operate == 0) {
			if ((currentRandomCodeReq != null)) {
				currentRandomCodeReq.cancel();
				currentRandomCodeReq = null;
			}
		}
		
		Toast.makeText(context, R.string.network_timeout, Toast.LENGTH_SHORT).show();
	}

	/**
	 * These static accessors let the package's receiver, runnables and listeners reach the
	 * dialog's private state.
	 */
	public static void showProgressDialogFor(PhoneLoginDialog login, int time,
			boolean cancelable, int tag) {
		login.showProgressDialog(time, cancelable, tag);
	}

	public static void hideProgressDialog(PhoneLoginDialog login) {
		login.dismissProgressDialog();
	}

	public static String getPhoneNumber(PhoneLoginDialog mLoginDialog) {
		return mLoginDialog.phoneNumber;
	}

	public static String getRandomCode(PhoneLoginDialog mLoginDialog) {
		return mLoginDialog.randomCode;
	}

	public static Context getContext(PhoneLoginDialog dialog) {
		return dialog.context;
	}

	public static LoginResultListener getListener(PhoneLoginDialog dialog) {
		return dialog.listener;
	}
	
	public static ActionListener getCallback(PhoneLoginDialog dialog) {
		return dialog.callback;
	}

	public static String setRegionCode(PhoneLoginDialog mLoginDialog,
			String regionCode) {
		// Returns the value just stored.
		mLoginDialog.regionCode = regionCode;
		return mLoginDialog.regionCode;
	}

	public static String getRegionCode(PhoneLoginDialog dialog) {
		return dialog.regionCode;
	}

	public static EditText getCodeInput(PhoneLoginDialog dialog) {
		return dialog.codeInput;
	}
}
