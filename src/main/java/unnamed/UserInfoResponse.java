package unnamed;

/**
 * Holds user and account info; each is null when its element is absent.
 */
public class UserInfoResponse extends ApiResult
{
	private UserInfo3 userInfo;
	private UserProfile accountInfo;

	public UserInfo3 getUserInfo()
	{
		return userInfo;
	}
	
	public void setUserInfo(UserInfo3 userInfo)
	{
		this.userInfo = userInfo;
	}

	public void setAccountInfo(UserProfile accountInfo)
	{
		this.accountInfo = accountInfo;
	}

	public UserProfile getAccountInfo()
	{
		return accountInfo;
	}
}
