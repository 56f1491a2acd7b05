package unnamed;

/**
 * Four refresh states, listed from waiting for a tap through to refreshing.
 */
public enum RefreshState2 {
    CLICK_TO_REFRESH,
    DROP_DOWN_TO_REFRESH,
    RELEASE_TO_REFRESH,
    REFRESHING
}
