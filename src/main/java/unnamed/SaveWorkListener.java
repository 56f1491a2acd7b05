/*
 * Callbacks from the save dialog: a save with a type code, name and description, two navigation
 * choices, and reports of the share flags.
 */
package unnamed;

public interface SaveWorkListener {
    void onSave(int type, String title, String desc);
    void onMyCenterEntered();
    void onDymEntered();
    void onSinaChecked(boolean checked);
    void onTxChecked(boolean checked);
}
