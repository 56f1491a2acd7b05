/*
 * Settings screen showing the login and binding state of three accounts (Tencent, the phone line
 * shown as caller, and Sina), two on/off options, feedback, about and logout. createView binds the
 * views, draws them with refreshBindingState and registers a receiver for broadcast_login;
 * onResume redraws, and unregisterLoginReceiver undoes the registration. onClick routes each row
 * to a handler that starts authorization, a phone login dialog or an unbind confirmation. Network
 * and dialog results arrive through callbacks that post task objects to the page handler.
 * loginTask is shared with UnbindCallback so a cancel or timeout can stop the running request.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.dialog.PhoneLoginDialog;
import com.iflytek.share.ShareInvoker;
import com.iflytek.share.sina.SsoHandler;
import com.iflytek.share.tencent.TencentWeibo;
import com.iflytek.shring.R;
import com.iflytek.ui.AboutContentActivity;
import com.iflytek.ui.FeedbackActivity;
import com.iflytek.ui.viewentity.SettingsLoginReceiver;
import com.tencent.weibo.oauthv2.OAuthV2;

import java.io.IOException;

public class SettingsPage extends BaseViewEntity implements
		android.view.View.OnClickListener, ShareInvoker.AuthorizeResultListener,
		ActionListener, HttpRequestListener {
	private TextView sinaNickname, tencentNickname, callerNickname;
	private TextView sinaTag, tencentTag, callerTag;
	private View callerBindLayout;
	private View sinaBindLayout;
	private View tencentBindLayout;
	private View handsetSettingLayout;
	private View postWbSettingLayout;
	private View feedbackLayout;
	private View aboutLayout;
	private View accountLayout;
	private ImageView handsetImage;
	private ImageView postWbImage;
	private ShareInvoker shareInvoker;
	/**
	 * Created by the first Sina authorization and kept so onActivityResult can pass the SSO result
	 * back to it.
	 */
	private SsoHandler ssoHandler;
	private LoginResultListener loginDialogListener=new SettingsLoginCallback(this);
	SmsLoginCallback authListener = new AuthCallback(this);
	LoginManagerCallback bindListener = new BindResultListener(this);
	private ConfirmDialog logoutDialog;
	private Button logoutButton;
	private BroadcastReceiver loginReceiver = new SettingsLoginReceiver(this);
	/**
	 * Set by UnbindCallback; cancelPendingAuth cancels it and resets it to null.
	 */
	HttpRequest loginTask;

	private void retryTencentBind() {
		startTencentAuth();
	}

	private void retrySinaBind() {
		startSinaSsoAuth();
	}

	/**
	 * Must run before refreshBindingState, which uses the views found here without null checks.
	 */
	private void bindViews(View retValue) {
		accountLayout = retValue
				.findViewById(R.id.account_manager_layout);
		tencentBindLayout = retValue
				.findViewById(R.id.bind_tencent_layout);
		tencentNickname = (TextView) retValue
				.findViewById(R.id.bind_tencent_nickname);
		tencentTag = (TextView) retValue
				.findViewById(R.id.bind_tencent_tag);
		callerBindLayout = retValue
				.findViewById(R.id.bind_caller_layout);
		callerNickname = (TextView) retValue
				.findViewById(R.id.bind_caller_nickname);
		callerTag = (TextView) retValue.findViewById(R.id.bind_caller_tag);
		sinaBindLayout = retValue
				.findViewById(R.id.bind_sina_layout);
		sinaNickname = (TextView) retValue
				.findViewById(R.id.bind_sina_nickname);
		sinaTag = (TextView) retValue.findViewById(R.id.bind_sina_tag);
		handsetSettingLayout = retValue.findViewById(R.id.handeset_setting_layout);
		handsetImage = (ImageView) retValue.findViewById(R.id.handset_image);
		postWbSettingLayout=retValue.findViewById(R.id.post_wb_setting_layout);
		postWbImage=(ImageView) retValue.findViewById(R.id.post_wb_image);
		feedbackLayout=retValue.findViewById(R.id.feedback_layout);
		aboutLayout = retValue.findViewById(R.id.about_layout);
		logoutButton = (Button) retValue.findViewById(R.id.logout_btn);
	}

	/**
	 * Redraws the page from the current account and the stored settings. With no account, or one
	 * whose ring is not available, logout is hidden and all three rows ask the user to log in.
	 */
	private void refreshBindingState() {
		AppConfig account = AccountSession.getInstance().getAccount();
		if (account == null || !account.isRingAvailable()) {
			logoutButton.setVisibility(View.GONE);
			accountLayout.setVisibility(View.VISIBLE);
			tencentNickname.setVisibility(View.GONE);
			tencentTag.setText("点击登录");
			callerNickname.setVisibility(View.GONE);
			callerTag.setText("点击登录");
			sinaNickname.setVisibility(View.GONE);
			sinaTag.setText("点击登录");
		} else {
			logoutButton.setVisibility(View.VISIBLE);
			accountLayout.setVisibility(View.VISIBLE);
			// This branch needs getExtra to be non-null, because its finders are called without a
			// check.
			UserProfile extra = account.getExtra();
			BindInfo binding = extra.findBindingOfKindM();
			// For each bound kind the nickname appears in parentheses (tom becomes "(tom)"), a
			// blank one clears the text but leaves the view visible, and the tag shows main
			// account or unbind; an unbound kind hides the nickname and offers binding.
			if (binding != null) {
				String nickname = binding.nickname;
				tencentNickname.setVisibility(View.VISIBLE);
				if (nickname == null || "".equals(nickname.trim())) {
					tencentNickname.setText(null);
				} else {
					tencentNickname.setText("(" + nickname + ")");
				}
				if (extra.isTencentMainAccount()) {
					tencentTag.setText("主帐号");
				} else {
					tencentTag.setText("解除绑定");
				}
			} else {
				tencentNickname.setVisibility(View.GONE);
				tencentTag.setText("点击绑定");
			}
			binding = extra.findBindingOfKindO();
			if (binding != null) {
				// The phone row shows the masked account number instead of a nickname and does not
				// trim it before the empty check.
				String nickname = PhoneMasker.maskPhone(binding.account);
				callerNickname.setVisibility(View.VISIBLE);
				if (nickname == null || "".equals(nickname)) {
					callerNickname.setText(null);
				} else {
					callerNickname.setText("(" + nickname + ")");
				}
				if (extra.isCallerMainAccount()) {
					callerTag.setText("主帐号");
				} else {
					callerTag.setText("解除绑定");
				}
			} else {
				callerNickname.setVisibility(View.GONE);
				callerTag.setText("点击绑定");
			}
			binding = extra.findBindingOfKindN();
			if (binding != null) {
				String nickname = binding.nickname;
				sinaNickname.setVisibility(View.VISIBLE);
				if (nickname == null || "".equals(nickname.trim())) {
					sinaNickname.setText(null);
				} else {
					sinaNickname.setText("(" + nickname + ")");
				}
				if (extra.isSinaMainAccount()) {
					sinaTag.setText("主帐号");
				} else {
					sinaTag.setText("解除绑定");
				}
			} else {
				sinaNickname.setVisibility(View.GONE);
				sinaTag.setText("点击绑定");
			}
		}
		// Settings are reloaded from storage on each redraw, so the checkboxes show the values the
		// toggle methods saved.
		AppSettings settings = AppSettings.load(context);
		handsetImage.setImageResource(settings.isHandsetMode() ? R.drawable.check_select : R.drawable.check_normal);
		postWbImage.setImageResource(settings.isPostWeibo() ? R.drawable.check_select : R.drawable.check_normal);

		// Listeners are set again on every redraw; each call replaces the previous listener rather
		// than adding another.
		tencentBindLayout.setOnClickListener(this);
		callerBindLayout.setOnClickListener(this);
		sinaBindLayout.setOnClickListener(this);
		handsetSettingLayout.setOnClickListener(this);
		postWbSettingLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);

	}

	/**
	 * Static and instance entry points that let helper classes such as BindResultListener and
	 * AudioModeRunnable redraw the page.
	 */
	public static void refreshBindings(SettingsPage page) {
		page.refreshBindingState();
	}

	public void refreshBindings() {
		refreshBindingState();
	}

	public SettingsPage(Context context, Application app, Activity activity) {
		super(context,app,activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshBindingState();
	}

	@Override
	protected View createView() {
		View retValue = LayoutInflater.from(context).inflate(R.layout.settings,
				null);
		bindViews(retValue);
		// The receiver is registered each time the view is created; unregisterLoginReceiver must
		// be called to undo it.
		refreshBindingState();
		registerLoginReceiver();
		return retValue;
	}

	@Override
	public String getTitle() {
		return "设置";
	}

	@Override
	public void bindView(View view) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 is treated as a Tencent authorization result carrying an OAuthV2 under
		// "oauth", so data must be non-null then. The user name is fetched only for request code
		// 1, and a missing or unsaved token shows a failure toast.
		if (resultCode == 2) {
			Bundle extra = data.getExtras();
			OAuthV2 oAuth = (OAuthV2) extra.getSerializable("oauth");
			TencentWeibo tencentWeibo = new TencentWeibo();
			if (oAuth != null && tencentWeibo.saveTencentWeiboUserInfo(context, oAuth)) {
				if (requestCode == 1) {
					shareInvoker.getTencentUserName();
				}
			} else {
				Toast.makeText(context,
						context.getString(R.string.authorize_failed), Toast.LENGTH_LONG)
						.show();
			}
		} else if (requestCode == 32973 && ssoHandler != null) {
			// SSO Login
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public void unregisterLoginReceiver() {
		// Android throws IllegalArgumentException for a receiver that is not registered, so call
		// this only after createView.
		context.unregisterReceiver(loginReceiver);
	}

	private void registerLoginReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_login");
		context.registerReceiver(loginReceiver, filter);
	}

	public void startTencentAuth() {
		// Does nothing when the network check fails. Otherwise it reuses the invoker, sets up the
		// share config and attaches a new user-name listener before authorizing.
		if (WapAccessChecker.ensureNonWapNetwork(context)) {
			if (shareInvoker == null) {
				shareInvoker = new ShareInvoker(context);
			}
			ShareManager.initShareConfig(context);
			shareInvoker.setGetUserNameListener(new UserNameListener(this));
			shareInvoker.authorizeTencentWeibo();
		}
	}

	@Override
	public void onAuthorizeComplete(String authType) {
		// Only Sina completion fetches a user name here; the Tencent name is fetched in
		// onActivityResult.
		if ("sina_weibo".equalsIgnoreCase(authType.trim())) {
			shareInvoker.getSinaUserName();
		}
	}

	@Override
	public void onAuthorizeError(String errorType) {
		// runOnUiThread lets the toast show even when this callback arrives on another thread.
		activity.runOnUiThread(new AuthFailToastRunnable(this));
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancelPendingAuth();
	}

	/**
	 * Called both on dialog cancel and on timeout; clearing loginTask makes a second call skip the
	 * request.
	 */
	private void cancelPendingAuth() {
		if (loginTask != null) {
			loginTask.cancel();
			loginTask = null;
		}
		if (shareInvoker != null) {
			shareInvoker.cancelBind();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == tencentBindLayout || v == tencentTag) {
			handleTencentBind();
		} else if (v == callerBindLayout || v == callerTag) {
			handleCallerBind();
		} else if (v == sinaBindLayout) {
			handleSinaBind();
		} else if (v == handsetSettingLayout) {
			// Flips the stored handset mode and applies it to the audio manager.
			toggleSilentMode();
		} else if (v==postWbSettingLayout){
			// Flips the stored post-Weibo option.
			toggleHandsetOption();
		} else if (v==feedbackLayout){
			openFeedback();
		} else if(v==aboutLayout){
			openAbout();
		} else if (v == logoutButton) {
			confirmLogout();
		}
	}

	private void confirmLogout() {
		// The dialog is built once and reused; the callback is replaced on each tap, and show is
		// skipped while the dialog is visible so repeated taps do not stack.
		if(logoutDialog==null){
			logoutDialog = new ConfirmDialog(
					context, context.getString(R.string.app_name),
					"您确定要退出登录吗？");
		}
		logoutDialog.setCallback(new LogoutCallback(this));
		if(!logoutDialog.isShowing()){
			logoutDialog.show();
		}
	}

	final void logout() {
		// Both share caches are cleared before broadcast_logout is sent.
		clearTencentSession();
		clearSinaSession();
		Intent a=new Intent("broadcast_logout");
		context.sendBroadcast(a);
	}

	final void clearTencentSession() {
		SocialShareManager.getInstance().clearTencentFriends();
		// Replaces the DynamicPage.listCache entry for this key with null.
		DynamicPage.listCache.put("dymtype_tencent", null);
	}

	final void clearSinaSession() {
		SocialShareManager.getInstance().clearSinaFriends();
		DynamicPage.listCache.put("dymtype_sina", null);
	}

	private void toggleHandsetOption() {
		// Reads fresh settings, flips the post-Weibo flag, saves them, then redraws so the
		// checkbox updates.
		AppSettings audioConfig = AppSettings.load(context);
		boolean handsetMode = !audioConfig.isPostWeibo();
		audioConfig.setPostWeibo(handsetMode);
		audioConfig.save(context);
		refreshBindingState();
	}

	private void toggleSilentMode() {
		AppSettings audioConfig = AppSettings.load(context);
		boolean handsetMode = !audioConfig.isHandsetMode();
		// Applying the mode, saving and redrawing are deferred to AudioModeRunnable on the page
		// handler.
		handler.post(new AudioModeRunnable(this,audioConfig,handsetMode));
	}

	private void handleCallerBind() {
		AppConfig account = AccountSession.getInstance().getAccount();
		// Without a usable account this opens the phone login dialog with loginDialogListener; a
		// main account cannot be unbound, so that case returns with no action.
		if (account == null || account.isRingDisabled()) {
			showPhoneLoginWithListener();
			return;
		}
		UserProfile ui = account.getExtra();
		if (ui == null || ui.isCallerMainAccount())
			return;
		BindInfo bindingOfKindO = ui.findBindingOfKindO();
		// Without a binding this opens phone login to bind to the user id; with one it asks to
		// unbind.
		if (bindingOfKindO == null) {
			showPhoneLogin(ui.userId);
		} else {
			showUnbindConfirm(ui.userId, bindingOfKindO);
		}
	}

	private void handleSinaBind() {
		AppConfig account = AccountSession.getInstance().getAccount();
		// Same flow as the phone row, but an unusable account or a missing binding starts Sina SSO
		// authorization.
		if (account == null || account.isRingDisabled()) {
			startSinaSsoAuth();
			return;
		}
		UserProfile ui = account.getExtra();
		if (ui == null || ui.isSinaMainAccount())
			return;
		BindInfo bindingOfKindN = ui.findBindingOfKindN();
		if (bindingOfKindN == null) {
			retrySinaBind();
		} else {
			showUnbindConfirm(ui.userId, bindingOfKindN);
		}
	}

	private void startSinaSsoAuth() {
		// SsoHandler takes an Activity, so the cast fails unless context is one.
		if (WapAccessChecker.ensureNonWapNetwork(context)) {
			if (shareInvoker == null) {
				shareInvoker = new ShareInvoker(context);
			}
			if (ssoHandler == null) {
				ssoHandler = new SsoHandler(
						(Activity) context);
			}
			ShareManager.initShareConfig(context);
			shareInvoker.setGetUserNameListener(new UserNameListener(this));
			shareInvoker.setAuthorizeResultListener(this);
			shareInvoker.authorizeSinaWeiboWithSso(ssoHandler);
		}
	}

	private void handleTencentBind() {
		AppConfig account = AccountSession.getInstance().getAccount();
		// Same flow for Tencent: no usable account or no binding starts Tencent authorization.
		if (account == null || account.isRingDisabled()) {
			startTencentAuth();
			return;
		}
		UserProfile ui = account.getExtra();
		if (ui == null || ui.isTencentMainAccount())
			return;
		BindInfo bindingOfKindM = ui.findBindingOfKindM();
		if (bindingOfKindM == null) {
			retryTencentBind();
		} else {
			showUnbindConfirm(ui.userId, bindingOfKindM);
		}
	}

	/**
	 * A new dialog is built for each request; on confirm, UnbindCallback sends the unbind request.
	 */
	private void showUnbindConfirm(final String accountName,
			final BindInfo bindInfo) {
		ConfirmDialog dlg = new ConfirmDialog(
				context, context.getString(R.string.app_name),
				"您确定要解除绑定吗?");
		dlg.setCallback(new UnbindCallback(this, accountName, bindInfo));
		dlg.show();
	}

	private void showPhoneLogin(String uid) {
		// Login type is 1 by default and 4 when the account allows SMS upload for this SIM's
		// subscriber id, and type 4 gets a different normal-button text. getAccount is non-null
		// here because handleCallerBind returns earlier for a null account.
		int loginType = 1;
		String sub = SimManager.getInstance(context).getSubscriberId();
		if (AccountSession.getInstance().getAccount().isSmsUpAllowed(sub)) {
			loginType = 4;
		}
		PhoneLoginDialog dlg = new PhoneLoginDialog(context,
				loginType, null);
		if (loginType == 4) {
			dlg.setNormalButtonText(context.getString(R.string.phone_login_changetype_normal_settip));
		}
		dlg.setCallback(this);
		dlg.showLoginPrompt();
	}

	private void showPhoneLoginWithListener() {
		String sub = SimManager.getInstance(context).getSubscriberId();
		// Type 2 by default and 5 when SMS upload is allowed; the account is null-checked because
		// this path runs when there is none.
		int loginType = 2;
		AppConfig account = AccountSession.getInstance().getAccount();
		if (account != null && account.isSmsUpAllowed(sub)) {
			loginType = 5;
		}
		PhoneLoginDialog dlg = new PhoneLoginDialog(context,
				loginType, loginDialogListener);
		dlg.showLoginPrompt();
	}

	@Override
	public void onConfirm() {
		// Confirmation from the phone login dialog is posted to the handler as a BindSuccessTask.
		handler.post(new BindSuccessTask(this));
	}

	/**
	 * Uses the bind_failed string only when result is null; otherwise the result's return code is
	 * shown as the message.
	 */
	final void showBindFailed(LoginResult result) {
		dismissLoading();
		String message = context.getString(R.string.bind_failed);
		if (result != null) {
			message = result.getReturnCode();
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onHttpRequestCompleted(ApiResult result, int requestType) {
		// The result and its request type are passed to a RequestResultTask on the handler.
		handler.post(new RequestResultTask(this, result, requestType));
	}

	/**
	 * Same as showBindFailed, with login_failed as the fallback text.
	 */
	void showLoginFailed(LoginResult result) {
		dismissLoading();
		String message = context.getString(R.string.login_failed);
		if (result != null) {
			message = result.getReturnCode();
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Replaces the account's profile and business data with those from the login result and saves
	 * them. A save failure is only printed, nothing is stored without an account, and the page is
	 * redrawn either way.
	 */
	void saveLoginInfo(LoginResult result) {
		UserProfile accountInfo = result.accountInfo;
		UserRingProfile userInfo = result.userInfo;
		AppConfig account = AccountSession.getInstance().getAccount();
		if (account != null) {
			account.setExtra(accountInfo);
			account.setUserBusiness(userInfo);
			try {
				AppConfig.saveConfig(context, account);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		refreshBindingState();
	}

	@Override
	public void onHttpRequestError(int requestType, int errorCode, String rawData) {
		// The error code and raw data are not used; only a retry toast task is posted.
		handler.post(new RetryToastTask(this));
	}

	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int error) {
		// Stops the pending request and any share binding before telling the user the network
		// timed out.
		cancelPendingAuth();
		Toast.makeText(context,R.string.network_timeout, Toast.LENGTH_LONG).show();
	}

	/**
	 * Static so AudioModeRunnable can call it. A null context or settings object returns with no
	 * change; true selects MODE_IN_CALL and false MODE_NORMAL, and the setting is saved only when
	 * an AudioManager is obtained.
	 */
	public static void applyAudioMode(Context ctx,AppSettings conf,boolean handsetMode) {
		if(ctx==null||conf==null)return;
		AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		if(audioManager!=null){
			if(handsetMode){
				audioManager.setMode(AudioManager.MODE_IN_CALL);
			}else{
				audioManager.setMode(AudioManager.MODE_NORMAL);
			}
			conf.setHandsetMode(handsetMode);
			conf.save(ctx);
		}
	}
	
	private void openFeedback(){
		Intent feedIntent = new Intent(context, FeedbackActivity.class);
		context.startActivity(feedIntent);
	}
	private void openAbout(){
		Intent aboutIntent = new Intent(context, AboutContentActivity.class);
		context.startActivity(aboutIntent);
	}
}
