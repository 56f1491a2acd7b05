package unnamed;

/**
 * The download behind SetMyWorkPopup's play control: the control toggles it, dismissing the popup
 * stops it.
 */
public interface PlayStateListener {
	void toggle();

	void stop();

	default void onPlayToggled() {
		toggle();
	}

	default void onDismissed() {
		stop();
	}
}
