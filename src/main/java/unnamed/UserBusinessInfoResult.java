/*
 * Holds the two parts UserBusinessInfoResultParser reads from a reply, next to the status fields
 * inherited from ApiResult; the parser fills them through the setters.
 */
package unnamed;

/**
 * Either part stays null when the response lacks its element.
 */
public class UserBusinessInfoResult extends ApiResult {
    /**
     * Set from the userbussnessinfo element.
     */
    private UserRingProfile userBusinessInfo;
    private UserProfile accountInfo;

    public UserProfile getAccountInfo() {
        return this.accountInfo;
    }

    public void setUserBusinessInfo(UserRingProfile userBusinessInfo) {
        this.userBusinessInfo = userBusinessInfo;
    }

    public void setAccountInfo(UserProfile accountInfo) {
        this.accountInfo = accountInfo;
    }

    public UserRingProfile getUserBusinessInfo() {
        return this.userBusinessInfo;
    }
}
