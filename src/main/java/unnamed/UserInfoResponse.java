/*
 * Result holding two parsed blocks, userinfo as RingStatusUserInfo and accountinfo as UserProfile,
 * filled by UserInfoResponseParser; either stays null when absent.
 */
package unnamed;

public class UserInfoResponse extends ApiResult
{
	private RingStatusUserInfo userInfo;
	private UserProfile accountInfo;

	public RingStatusUserInfo getUserInfo()
	{
		return userInfo;
	}
	
	public void setUserInfo(RingStatusUserInfo userInfo)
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
