/*
 * Callback pair: onResult carries a login result, and onFinished signals that the flow has ended.
 */
package unnamed;

// 登录结果监听器接口
public interface LoginResultListener {
    void onResult(LoginResult result);

    void onFinished();
}
