/*
 * Receives the picked category index and item index together with the TwoLevelDialog.
 */
package unnamed;

public interface TwoLevelListener {

    public void onItemSelected(TwoLevelDialog dialog, int category, int item);
}
