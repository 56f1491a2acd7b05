/*
 * Carries the status fields plus the user's ring profile, filled by UserResultParser for
 * OpenRingTask.
 */
package unnamed;

public class UserResult extends ApiResult {
    private UserRingProfile userInfo;

    public UserRingProfile getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserRingProfile ui) {
        userInfo = ui;
    }
}
