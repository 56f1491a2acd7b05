/*
 * Four states of a refresh control, from click-to-refresh through refreshing.
 */
package unnamed;

public enum RefreshState {
	CLICK_TO_REFRESH,
	DROP_DOWN_TO_REFRESH,
	RELEASE_TO_REFRESH,
	REFRESHING
}
