package unnamed;

import java.util.List;

/**
 * Result of FriendSearcher.search. onTokenExpired comes first, on the caller's thread, when the
 * search starts working in the background; onSuccess (a list of FriendList groups) or onFailure
 * follow on the search thread.
 */
public interface SearchResultListener {
	void onTokenExpired();

	void onSuccess(List friends);

	void onFailure();
}
