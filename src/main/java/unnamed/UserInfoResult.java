package unnamed;

/**
 * Unlike LoginResult, userInfo here is a bare RingStatusUserInfo with no ring-business part.
 */
public class UserInfoResult extends ApiResult {
    private RingStatusUserInfo userInfo;
    private UserProfile accountInfo;

    public RingStatusUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(RingStatusUserInfo ui) {
        this.userInfo = ui;
    }

    public void setAccountInfo(UserProfile accountInfo) {
        this.accountInfo = accountInfo;
    }

    public UserProfile getAccountInfo() {
        return accountInfo;
    }
}
