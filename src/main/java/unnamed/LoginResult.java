package unnamed;

/**
 * Carries a login reply: the ApiResult status fields plus the user's ring profile and account
 * profile. LoginResultParser fills these through the setters, and each stays null when its element
 * is absent from the reply.
 */
public class LoginResult extends ApiResult {
    public UserRingProfile userInfo;
    public UserProfile accountInfo;

    public UserRingProfile getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserRingProfile ui) {
        userInfo = ui;
    }

    public void setAccountInfo(UserProfile accountInfo) {
        this.accountInfo = accountInfo;
    }

    public UserProfile getAccountInfo() {
        return accountInfo;
    }

}
