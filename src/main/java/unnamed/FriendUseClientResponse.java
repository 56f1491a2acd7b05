/*
 * Friend-client query result, holding the single friend list that was parsed.
 */
package unnamed;

public class FriendUseClientResponse extends ApiResult {
	public FriendList friends;	
}
