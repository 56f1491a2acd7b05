package unnamed;

/**
 * Receives the publish confirm dialog's outcome, one call per button press.
 */
public interface ConfirmDialogCallback {

    public abstract void onConfirm();

    public abstract void onCancel();

}
