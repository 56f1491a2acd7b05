/*
 * Shared manager for account logins. login builds a LoginRequest, starts it with a listener bound
 * to this manager, and calls onStart. Results come back on the UI thread through
 * SmsLoginResultTask or SmsLoginErrorTask. On success, handleLoginSuccess saves the account data
 * and password into the app config and broadcasts the login.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.iflytek.ui.SMSHelperService;
import com.iflytek.ui.SplashActivity;

import java.io.IOException;

public class SmsLoginManager {
    public static SmsLoginManager instance;

    public static SmsLoginManager getInstance() {
	if (instance == null) {
	    instance = new SmsLoginManager();
	}
	return instance;
    }

    private HttpRequest request = null;
    /**
     * Created once per manager and reused for every login; it reaches context and callback through
     * its owner reference.
     */
    private HttpRequestListener listener = new SmsLoginListener(this);
    SmsLoginCallback callback;
    private String sessionKey;
    private String account;
    Context context;

    /**
     * Unlike LoginManager, nothing is checked for null here. The account type becomes the session
     * key passed to onLoginResult.
     */
    public void login(Context context, String accountType, String account,
	    String nickName, String nickHead, String password,
	    SmsLoginCallback callback) {
	this.context = context;
	this.sessionKey = accountType;
	LoginRequest req = new LoginRequest();
	req.setAccount(account);
	req.setAcctype(accountType);
	req.setNickname(nickName);
	req.setPicUrl(nickHead);
	// The password is kept in account so handleLoginSuccess can store it with setPasswd.
	this.account = password;
	req.setToken(password);

	request = new ConfigUpdateHandler(null).start(req, listener, req
		.getBaseUrl(), context);
	this.callback = callback;
	if (this.callback != null)
	    this.callback.onStart();
    }

    public void cancelLogin() {
	if (request != null) {
	    request.cancel();
	    request = null;
	}
	// With callback null, any result task that still runs makes no callback calls.
	callback = null;
    }

    final void handleLoginSuccess(LoginResult result) {
	// AppConfig用来将用户信息进行保存
	AppConfig config = AccountSession.getInstance().getAccount();
	config.setAutoLogin(true);
	config.setUserBusiness(result.getUserInfo());
	config.setExtra(result.getAccountInfo());
	config.setPasswd(account);
	AccountSession.getInstance().setLoggedIn(true);
	try {
	    AppConfig.saveConfig(context, config);
	} catch (IOException e) {
	    e.printStackTrace();
	}
	if (callback != null) {
	    callback.onLoginResult(result, sessionKey);
	}
	// The system-message query is skipped when the login's context is a SplashActivity.
	if (!(context instanceof SplashActivity)) {
	    SMSHelperService.querySysMsgFrom(context, config);
	}
	Intent intent = new Intent("broadcast_login");
	context.sendBroadcast(intent);
    }
}
