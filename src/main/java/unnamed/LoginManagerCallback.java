package unnamed;

// 登录Manager的回调接口
public interface LoginManagerCallback {
    void onStart();

    /**
     * Receives a returned but unsuccessful result; a successful login arrives through
     * onLoginResult.
     */
    void onLoginSuccess(LoginResult result);

    void onLoginResult(LoginResult result, String sessionKey);

    void onFailure();
}
