package unnamed;

/**
 * Receives the publish confirm dialog's outcome, one call per button press.
 */
public interface ConfirmCallback {

    public abstract void onConfirm();

    public abstract void onCancel();

}
