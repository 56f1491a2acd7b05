package unnamed;

/**
 * Told when AnchorGridDialog is dismissed.
 */
public interface GridDismissListener {
	void onDismiss();
}
