package unnamed;

/**
 * Unlike LoginResult, userInfo here is a bare UserInfo3 with no ring-business part.
 */
public class UserInfoResult extends ApiResult {
    private UserInfo3 userInfo;
    private UserProfile accountInfo;

    public UserInfo3 getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo3 ui) {
        this.userInfo = ui;
    }

    public void setAccountInfo(UserProfile accountInfo) {
        this.accountInfo = accountInfo;
    }

    public UserProfile getAccountInfo() {
        return accountInfo;
    }
}
