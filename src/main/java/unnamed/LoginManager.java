/*
 * Keeps one shared manager that sends a bind-account request and reports its progress to a
 * callback. login stores the context and callback, starts the request with itself as the HTTP
 * listener, then calls onStart. HTTP results are posted to the UI thread as LoginResultTask or
 * LoginErrorTask. Only one login's context, key and callback are held, so a new call replaces the
 * previous ones.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

// 单例对象：对于登录请求的管理
public class LoginManager implements HttpRequestListener {
    private static LoginManager instance;

    public static LoginManager getInstance() {
	if (instance == null) {
	    instance = new LoginManager();
	}
	return instance;
    }

    private HttpRequest request = null;
    private String sessionKey;

    LoginManagerCallback listener;

    public void login(Context context, String accountName, String accountType, String nickName, String nickHead,
	    String password, String retryFlag, String sessionKey, LoginManagerCallback listener) {
	// A null account name, type, nickname or head returns silently: no request is sent and no
	// onStart is called.
	if (accountName == null || nickName == null || nickHead == null || accountType == null)
	    return;
	// The nickname, not the sessionKey argument, is what onLoginResult later receives; the
	// argument only goes into the request.
	this.sessionKey = nickName;
	this.context = context;

	BindAccountRequest req = new BindAccountRequest(accountName, accountType, nickName, nickHead,
		password, retryFlag, sessionKey);

	request = new ConfigUpdateHandler(null).start(req, this, req
		.getBaseUrl(), context);
	this.listener = listener;
	if (this.listener != null) {
	    this.listener.onStart();
	}
    }

    Context context;

    @Override
    public void onHttpRequestCompleted(ApiResult response, int retryCount) {
	((Activity) context).runOnUiThread(new LoginResultTask(this, response));
    }

    @Override
    public void onHttpRequestError(int retryCount, int statusCode, String message) {
	((Activity) context).runOnUiThread(new LoginErrorTask(this));
    }

    final void handleLoginSuccess(LoginResult result) {
	// AppConfig用来将用户信息进行保存
	AppConfig config = AccountSession.getInstance().getAccount();
	config.setAutoLogin(true);
	config.setUserBusiness(result.getUserInfo());
	config.setExtra(result.getAccountInfo());
	AccountSession.getInstance().setLoggedIn(true);
	try {
	    AppConfig.saveConfig(context, config);
	} catch (IOException e) {
	    e.printStackTrace();
	}
	if (listener != null) {
	    listener.onLoginResult(result, sessionKey);
	}
	Intent intent = new Intent("broadcast_login");
	context.sendBroadcast(intent);
    }
}
