/*
 * Second friend-client query result: a raw list that gains one FriendList per friends element.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FriendUseClientV2Response extends ApiResult {
	public List friends = new ArrayList();	
}
