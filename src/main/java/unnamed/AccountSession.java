/*
 * Lazily created, process-wide session that holds the current account config, app identity
 * strings, login, bind and authorization flags, and a last status code. It serves request values
 * such as app id, session id, uid, caller and base URL through the interfaces it implements. init
 * must run with a Context before the resource strings, device id, secret or network name are
 * available. getManager returns null until the first setAccount. Handlers queued by addListener
 * are called once by flushListeners and then dropped.
 */
package unnamed;

import android.content.Context;

import com.iflytek.shring.R;

import java.util.ArrayList;
import java.util.List;

public class AccountSession implements ConfigProvider, Nameable, BaseUrlProvider {
    private static AccountSession instance;
    private AppConfig account;
    private Context appContext;
    private AuthHandler authCallback;
    private boolean authorized;
    private boolean bindPending;
    private String deviceId;
    /**
     * Queued ConfigUpdateHandler objects, held without duplicates until flushListeners clears
     * them.
     */
    private List listeners;
    private UrlBuilder manager;
    private boolean loggedIn;
    /**
     * Last status code; 0, set in the constructor, is what hasStatus treats as none.
     */
    private int resultCode;
    private String downFrom;
    private String protocolVersion;
    private String appId;

    private AccountSession() {
        this.loggedIn = false;
        this.bindPending = false;
        this.authorized = false;
        this.resultCode = 0;
        this.listeners = new ArrayList();
    }

    /**
     * Builds the URL builder on the first call only, passing this session; later calls keep that
     * builder.
     */
    private void initManager(String baseUrl, String logUrl) {
        if (this.manager == null) {
            this.manager = new UrlBuilder(this);
        }
    }

    private void initDeviceId(Context context) {
        this.deviceId = PackageUtil.getAppVersion(context);
    }

    private void initAppInfo(Context context) {
        this.appId = context.getString(R.string.app_id);
        this.downFrom = context.getString(R.string.downfrom);
        this.protocolVersion = context.getString(R.string.protocol_version);
    }

    public static AccountSession getInstance() {
        if (instance == null) {
            instance = new AccountSession();
        }
        return instance;
    }

    @Override
    public String getAppId() {
        return this.appId;
    }

    @Override
    public String getProtocolVersion() {
        return this.protocolVersion;
    }

    @Override
    public String getAppSecret() {
        return ApnNameHelper.getKey(this.appContext);
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public String getCaller() {
        // The caller is returned only for an account whose ring service is available, else null.
        return (this.account == null || !this.account.isRingAvailable()) ? null : this.account.getCaller();
    }

    public void setStatus(int status) {
        this.resultCode = status;
    }

    @Override
    public String getSessionId() {
        if (this.account != null) {
            return this.account.getSid();
        }
        return null;
    }

    @Override
    public String getUid() {
        return this.account != null ? this.account.getUid() : null;
    }

    @Override
    public String getName() {
        return NetworkUtil.getNetworkTypeName(this.appContext);
    }

    /**
     * The context, device id and app strings are set before this session is handed to DeviceInfo
     * as both of its providers.
     */
    public void init(Context context) {
        this.appContext = context;
        initDeviceId(context);
        initAppInfo(context);
        DeviceInfo.getInstance().init(context, this, this);
    }

    public void setBindPending(boolean bindPending) {
        this.bindPending = bindPending;
    }

    public void addListener(ConfigUpdateHandler handler) {
        // Null handlers and handlers already queued are skipped, so each handler is notified at
        // most once per flush.
        if (handler != null && this.listeners.indexOf(handler) < 0) {
            this.listeners.add(handler);
        }
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * account must not be null, since its URLs are read at once; the login flag is overwritten on
     * every call.
     */
    public void setAccount(AppConfig account, boolean isLoginSuccess) {
        this.account = account;
        initManager(account.getBaseUrl(), account.getPublicBaseUrl());
        this.loggedIn = isLoginSuccess;
    }

    public void setAuthCallback(AuthHandler callback) {
        this.authCallback = callback;
    }

    public void setAuthorized(boolean isAuth) {
        this.authorized = isAuth;
    }

    public void removeListener(ConfigUpdateHandler handler) {
        this.listeners.remove(handler);
    }

    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    /**
     * A session without an account no longer counts as logged in.
     */
    public void refreshState() {
        if (this.account == null) {
            this.loggedIn = false;
        }
    }

    /**
     * Calls the queued handlers in insertion order, then clears the list; a handler added during
     * the loop is not called and is cleared too.
     */
    public void flushListeners(boolean isLogin) {
        int count = this.listeners.size();
        for (int i = 0; i < count; i++) {
            ((ConfigUpdateHandler) this.listeners.get(i)).handleResult(isLogin);
        }
        this.listeners.clear();
    }

    public boolean isBindPending() {
        return this.bindPending;
    }

    /**
     * The status is stored even when no callback runs; false means unauthorized, no callback set,
     * or the callback's own false.
     */
    public boolean handleAuth(int status, ConfigUpdateHandler updateNotifier) {
        this.resultCode = status;
        if (this.authorized && this.authCallback != null) {
            return this.authCallback.handleAuth(status, updateNotifier);
        }
        return false;
    }

    @Override
    public String getBaseUrl() {
        return this.account != null ? this.account.getBaseUrl() : null;
    }

    public int getStatus() {
        return this.resultCode;
    }

    public boolean hasStatus() {
        return this.resultCode != 0;
    }

    public void updateStatus(int status) {
        this.resultCode = status;
    }

    /**
     * Creates and keeps an empty AppConfig when none is set, so later getSessionId, getUid and
     * getBaseUrl read it instead of returning null.
     */
    public AppConfig getAccount() {
        if (this.account == null) {
            this.account = new AppConfig();
        }
        return this.account;
    }

    public UrlBuilder getManager() {
        return this.manager;
    }
}
