package unnamed;

/**
 * Events of the players that PlayerService turns into broadcasts. The players report some events
 * under other names; the default methods pass those on to the service's.
 */
public interface PlayerListener {
	void onRequestStart();

	/** The URL request succeeded and playback is opening. */
	void onRequestEnd();

	void onError(int what, String msg);

	void onPreparing();

	void onPrepared();

	void onPlaying();

	void onPaused();

	void onStopped();

	/** Playing again after a pause, or started without a prepare step. */
	void onStateChanged();

	void onCompletion();

	void onBuffering(int percent);

	/** All stream data has arrived. */
	void onStreamEnd();

	default void onRequestSuccess() {
		onRequestEnd();
	}

	default void onOpening() {
		onPreparing();
	}

	default void onStarted() {
		onStateChanged();
	}

	default void onResumed() {
		onStateChanged();
	}

	default void onCompleted() {
		onCompletion();
	}

	default void onProgress(int percent) {
		onBuffering(percent);
	}

	default void onDataEnd() {
		onStreamEnd();
	}
}
