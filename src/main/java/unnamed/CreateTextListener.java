package unnamed;

/**
 * Each callback carries the editor text as read at the moment of the event.
 */
public interface CreateTextListener {
    void onItemSelected(int position, String text);
    void onReferenceClicked();
    void onClose(String text);
    void onConfirm(String text);
    
}
