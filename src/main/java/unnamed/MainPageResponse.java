/*
 * Main-page summary: the account profile plus five counters that are 0 unless parsed.
 */
package unnamed;

public class MainPageResponse extends ApiResult {
	public UserProfile accountInfo;
	public int likeCount;
	public int makeCount;
	public int checkPassCount;
	public int checkingCount;
	public int rejectCount; 
}
